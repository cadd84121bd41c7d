// Small working replacement of the afinal library: a synchronous multipart POST handed on to Apache httpclient/httpmime.
package net.tsz.afinal;

import net.tsz.afinal.http.AjaxParams;

import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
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
		// Plain http only: android-all's old org.apache.http.conn.ssl classes break httpclient's SSL set-up.
		BasicHttpClientConnectionManager connections = new BasicHttpClientConnectionManager(RegistryBuilder.<ConnectionSocketFactory>create()
				.register("http", PlainConnectionSocketFactory.getSocketFactory()).build());
		try (CloseableHttpClient client = HttpClients.custom().setConnectionManager(connections).build();
				CloseableHttpResponse response = client.execute(post)) {
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		} catch (IOException e) {
			return null;
		}
	}
}
