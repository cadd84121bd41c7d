// Small working replacement of the afinal library: a synchronous multipart POST handed on to Apache httpclient/httpmime.
package net.tsz.afinal;

import net.tsz.afinal.http.AjaxParams;

import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

import java.io.IOException;

public class FinalHttp {
	private int timeout = 30000;

	public void configTimeout(int timeout) {
		this.timeout = timeout;
	}

	/** Posts the params as multipart/form-data; returns the reply's body, or null when no reply came. */
	public Object postSync(String url, AjaxParams params) {
		HttpPost post = new HttpPost(url);
		post.setConfig(RequestConfig.custom().setConnectTimeout(timeout).setSocketTimeout(timeout).build());
		post.setEntity(params.getEntity());
		try (CloseableHttpClient client = HttpClients.createDefault();
				CloseableHttpResponse response = client.execute(post)) {
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		} catch (IOException e) {
			return null;
		}
	}
}
