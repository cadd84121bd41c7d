/*
 * Drives the broker's helper tab through its policy text and three loan calculators: commercial,
 * housing fund and combined. It checks each calculator's alert for missing or bad input, and its
 * five result fields through assertLoan. All three tabs stay live for the whole test, so the later
 * checks also show that a calculation writes only to the tab it was started from.
 */
package com.privirio.kanfang.business;

import static com.privirio.kanfang.business.BrokerFlow.alert;
import static com.privirio.kanfang.business.BrokerFlow.subTab;
import static com.privirio.kanfang.AppFlow.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.privirio.kanfang.AppFlow;
import com.privirio.kanfang.KanfangTestRunner;
import com.privirio.kanfang.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The helper tab's policy text and its three loan calculators. */
@RunWith(KanfangTestRunner.class)
public class HelperTest {

	@Before
	public void setUp() throws Exception {
		AppFlow.reset();
	}

	@Test
	public void policyAndLoanCalculators() throws Exception {
		Activity base = AppFlow.login("13900000001", "123456");
		BrokerFlow.tab(base, 3);
		assertEquals("购房政策：首套房首付比例不低于30%，二套房不低于40%；公积金贷款最高额度120万元。", text(base, R.id.bus_helper_house_policy));

		// Commercial loan, 20 years at the base rate the rate spinner fills in: 1,000,000 yuan.
		subTab(base, R.id.tabHost, 1);
		View business = base.findViewById(R.id.business_helper_business_root);
		// The commercial rate field starts filled, so the first click fails only on the empty
		// amount.
		assertEquals("6.55", text(business, R.id.lvvv1));
		business.findViewById(R.id.sub1).performClick();
		assertEquals("贷款总额不能为空", alert());
		AppFlow.type(base, R.id.zev1, "1000000");
		business.findViewById(R.id.sub1).performClick();
		// At 6.55% the monthly rate is 0.0655/12 ≈ 0.005458. Equal principal is 1,000,000/240 =
		// 4166.67 a month, and first-month interest is 5458.33, giving 9625.0 first and then
		// 4166.67 × 0.005458 ≈ 22.74 less each month. Total interest on that plan is 1,000,000 ×
		// 0.005458 × 241/2 ≈ 657729.17.
		assertLoan(business, "240.0月", "7485.2元", "796447.27元", "首月9625.0,月减22.74", "657729.17元");

		// Housing fund loan: its rate follows the term (over 5 years: 4.50); results land on its own tab.
		subTab(base, R.id.tabHost, 2);
		View haf = base.findViewById(R.id.business_helper_haf_root);
		assertEquals("4.50", text(haf, R.id.lvvvj1));
		AppFlow.type(base, R.id.zevj1, "500000");
		haf.findViewById(R.id.subj1).performClick();
		assertLoan(haf, "240.0月", "3163.25元", "259179.25元", "首月3958.33,月减7.81", "225937.5元");
		// The commercial tab keeps its own monthly figure after the fund calculation.
		assertEquals("7485.2元", text(business, R.id.am12));

		// Combined: 300,000 from the fund at 4.50 and 200,000 commercial at 6.55.
		subTab(base, R.id.tabHost, 3);
		View combined = base.findViewById(R.id.business_helper_combined_root);
		combined.findViewById(R.id.subx1).performClick();
		assertEquals("公积金贷款总额不能为空", alert());
		AppFlow.type(base, R.id.zevx1, "300000");
		combined.findViewById(R.id.subx1).performClick();
		assertEquals("商业贷款总额不能为空", alert());
		AppFlow.type(base, R.id.zevx2, "200000");
		combined.findViewById(R.id.subx1).performClick();
		// The monthly 3394.99 is 0.6 × 3163.25 + 0.2 × 7485.2: the fund and commercial payments
		// scaled to 300,000 and 200,000. The first month is 500,000/240 + 1125 + 1091.67 = 4300.0.
		assertLoan(combined, "240.0月", "3394.99元", "314797.0元", "首月4300.0,月减9.24", "267108.33元");
		assertEquals("3163.25元", text(haf, R.id.am12));

		// Back on the commercial tab, its results land there again; an emptied rate raises its alert.
		subTab(base, R.id.tabHost, 1);
		AppFlow.type(base, R.id.lvvv1, "");
		business.findViewById(R.id.sub1).performClick();
		assertEquals("利率不能为空", alert());
		AppFlow.type(base, R.id.lvvv1, "4.9");
		business.findViewById(R.id.sub1).performClick();
		assertEquals("6544.44元", text(business, R.id.am12));
		assertEquals("3394.99元", text(combined, R.id.am12));
		// A rate of 0: the loan is repaid in equal parts. A rate that is no number raises its alert.
		AppFlow.type(base, R.id.lvvv1, "0");
		business.findViewById(R.id.sub1).performClick();
		// With rate 0, each month repays 1,000,000/240 = 4166.67 and no interest accrues.
		assertLoan(business, "240.0月", "4166.67元", "0.0元", "首月4166.67,月减0.0", "0.0元");
		AppFlow.type(base, R.id.lvvv1, ".");
		business.findViewById(R.id.sub1).performClick();
		assertEquals("请输入正确的数字", alert());
	}

	/**
	 * Checks a calculator's five result fields, looking each one up inside the given tab's root so
	 * that the same ids on the other tabs are never read.
	 */
	private static void assertLoan(View tab, String months, String monthly, String interest, String firstMonth, String principalInterest) {
		assertEquals(months, text(tab, R.id.am11));
		assertEquals(monthly, text(tab, R.id.am12));
		assertEquals(interest, text(tab, R.id.am13));
		assertEquals(firstMonth, text(tab, R.id.am22));
		assertEquals(principalInterest, text(tab, R.id.am23));
	}
}
