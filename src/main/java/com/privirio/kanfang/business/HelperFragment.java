/*
 * Shows a four-tab housing-loan helper: one tab shows policy text, and three are calculators for a
 * commercial loan, a housing-fund loan and a combined loan. initTabHost inflates all four tab
 * bodies into one content view. Each tab's controls are looked up and wired only on its first
 * display, and bits of initFlag record which tabs are done. On every tab change, init() repoints
 * the shared result views am10–am24 to the shown tab, so the cal methods write into whichever tab
 * is current. Submit handlers check for empty fields, turn years into months and percent into a
 * fraction, then call cal, which fills an equal-installment column and an equal-principal column
 * rounded to cents.
 */
package com.privirio.kanfang.business;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.privirio.kanfang.R;
import com.privirio.kanfang.common.KFShare;

import java.math.BigDecimal;

/**
 * Keeps its views in fields between callbacks. The fields for a tab stay null until that tab is
 * first shown.
 */
public class HelperFragment extends Fragment {

    public final static int tag = 3;

    /**
     * Root inflated from helper_frame in onCreateView; initTabHost searches it for the TabHost.
     */
    private View _Self = null;
    /**
     * Tab content container into which all four tab layouts are inflated, so findViewById on it
     * reaches the controls of every tab, not only the shown one.
     */
    private FrameLayout tabRoot = null;
    /**
     * Kept from onCreateView so initTabHost can inflate the tab bodies and indicators with it.
     */
    private LayoutInflater inflater = null;
    // bit flags of tabs already initialized: 8 policy, 4 business, 2 HAF, 1 combined
    private int initFlag = 0;

    private TabHost tabHost = null;
    /**
     * Commercial-loan tab: zev1 holds the amount, nxv1 the term, lvv1 the rate choice and lvvv1
     * the rate text in percent.
     */
    private EditText zev1,lvvv1;
    /**
     * The am1x views form the equal-installment column and the am2x views the equal-principal
     * column. All calculator tabs share these fields, and init() repoints them on each tab change.
     */
    private TextView am10,am20,am11,am21,am12,am22,am13,am23,am14,am24,policy;
    private Spinner nxv1,lvv1;
    private Button sub1,cancel1;

    /**
     * Housing-fund tab. It has no rate spinner, because its rate text is filled from the chosen
     * term.
     */
    private EditText zevj1,lvvvj1;
    private Spinner nxvj1;
    private Button subj1,cancelj1;
    /**
     * Combined tab: the x1 fields are the housing-fund part and the x2 fields the commercial part.
     * Both parts share the one term spinner nxvx1.
     */
    private EditText zevx1,zevx2,lvvvx1,lvvvx2;
    private Spinner nxvx1,lvvx2;
    private Button subx1,cancelx1;

    /**
     * These tags name the tab specs and are matched in onTabChanged, so each tag and its case
     * label must stay equal. Being compile-time constants lets them serve as case labels.
     */
    private final static String tab1tag = "POLICY";
    private final static String tab2tag = "BUSINESS";
    private final static String tab3tag = "HAF";
    private final static String tab4tag = "COMBINED";

    /**
     * Loan terms in years. Submit handlers multiply the chosen entry by 12, and index 7 ("20") is
     * the default that setup and cancel select.
     */
    private static final String[] nx = {"1","2","3","4","5","10","15","20","25","30"};
    /**
     * Commercial-rate labels as multiples of the base rate. Positions line up with the cases in
     * getlvv1, so reordering one requires reordering the other; index 6 is the plain base rate and
     * the default.
     */
    private static final String[] lv = {"最新基准利率7折","最新基准利率7.5折","最新基准利率8折","最新基准利率8.5折","最新基准利率9折","最新基准利率9.5折",
            "最新基准利率","最新基准利率1.1倍","最新基准利率1.2倍","最新基准利率1.3倍"};

    /**
     * Builds a fresh view tree on every call, which is why initFlag is reset: every tab must then
     * wire its new controls again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _Self = inflater.inflate(R.layout.helper_frame, container, false);
        this.inflater = inflater;
        // A new view has none of its tabs set up yet.
        initFlag = 0;
        initTabHost();
        return _Self;
    }

    /**
     * Sets up the TabHost, inflates the four tab bodies into its content view, and adds one tab
     * per body with an indicator built from common_tab_style.
     */
    private void initTabHost() {
        tabHost = (TabHost) _Self.findViewById(R.id.tabHost);
        tabHost.setup();
        TabWidget tabWidget = tabHost.getTabWidget();
        tabWidget.setDividerDrawable(R.drawable.common_tab_host_divider);
        tabWidget.setDividerPadding(0);
        tabWidget.setShowDividers(TabWidget.SHOW_DIVIDER_MIDDLE);

        // The four layouts must be inflated before the specs below are given content, because
        // setContent looks up each root id inside this container.
        tabRoot = tabHost.getTabContentView();
        inflater.inflate(R.layout.helper_new_policy, tabRoot);
        inflater.inflate(R.layout.helper_business_loan, tabRoot);
        inflater.inflate(R.layout.helper_haf_loan, tabRoot);
        inflater.inflate(R.layout.helper_combined_loan, tabRoot);

        RelativeLayout tab1 = (RelativeLayout) inflater.inflate(R.layout.common_tab_style, null);
        ((TextView)tab1.findViewById(R.id.common_tab_text)).setText(R.string.bus_helper_policy);

        RelativeLayout tab2 = (RelativeLayout) inflater.inflate(R.layout.common_tab_style, null);
        ((TextView)tab2.findViewById(R.id.common_tab_text)).setText(R.string.bus_helper_business_loan);

        RelativeLayout tab3 = (RelativeLayout) inflater.inflate(R.layout.common_tab_style, null);
        ((TextView)tab3.findViewById(R.id.common_tab_text)).setText(R.string.bus_helper_haf_loan);

        RelativeLayout tab4 = (RelativeLayout) inflater.inflate(R.layout.common_tab_style, null);
        ((TextView)tab4.findViewById(R.id.common_tab_text)).setText(R.string.bus_helper_combined_loan);


        TabHost.TabSpec tab1Spec = tabHost.newTabSpec(tab1tag);
        tab1Spec.setIndicator(tab1);
        tab1Spec.setContent(R.id.business_helper_policy_root);

        TabHost.TabSpec tab2Spec = tabHost.newTabSpec(tab2tag);
        tab2Spec.setIndicator(tab2);
        tab2Spec.setContent(R.id.business_helper_business_root);

        TabHost.TabSpec tab3Spec = tabHost.newTabSpec(tab3tag);
        tab3Spec.setIndicator(tab3);
        tab3Spec.setContent(R.id.business_helper_haf_root);

        TabHost.TabSpec tab4Spec = tabHost.newTabSpec(tab4tag);
        tab4Spec.setIndicator(tab4);
        tab4Spec.setContent(R.id.business_helper_combined_root);

        // The listener is attached before any tab is added. When the first addTab makes the policy
        // tab current, the listener therefore runs and fills the policy text.
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
               // Runs on every switch, not only the first, because later cal() calls write through
               // the result fields and must reach the tab now shown.
               init();
               switch (tabId) {
                   case tab1tag:
                       initPolicyView();
                       break;
                   case tab2tag:
                       initBusinessLoanView();
                       break;
                   case tab3tag:
                       initHafLoanView();
                       break;
                   case tab4tag:
                       initCombinedLoan();
                       break;
               }
            }
        });

        tabHost.addTab(tab1Spec);
        tabHost.addTab(tab2Spec);
        tabHost.addTab(tab3Spec);
        tabHost.addTab(tab4Spec);
    }

    private void initPolicyView()
    {
        // Bit 8 guards the one-time load: the policy text is read from KFShare._SystemConfig only
        // on the first visit after the view is created.
        if (8 != (initFlag & 8))
        {
            policy = (TextView)tabRoot.findViewById(R.id.bus_helper_house_policy);
            policy.setText(KFShare._SystemConfig.getSysHousePolicy());

            initFlag =initFlag |8;

        }
    }
    private void initBusinessLoanView() {
        if (4 != (initFlag & 4)) {
            // clear() writes zeros into the result views just repointed by init(), so a freshly
            // wired tab starts at zero.
            init();

            clear();

            // Input controls are found through the field tabRoot, which holds every tab layout.
            // init() instead searches only the current tab.
            zev1=(EditText)tabRoot.findViewById(R.id.zev1);
            nxv1=(Spinner)tabRoot.findViewById(R.id.nxv1);
            lvv1=(Spinner)tabRoot.findViewById(R.id.lvv1);
            lvvv1=(EditText)tabRoot.findViewById(R.id.lvvv1);
            sub1=(Button)tabRoot.findViewById(R.id.sub1);
            cancel1=(Button)tabRoot.findViewById(R.id.cancel1);

            ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, nx);
            adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            nxv1.setAdapter(adapter1);
            nxv1.setSelection(7,true);
            nxv1.setVisibility(View.VISIBLE);

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, lv);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            lvv1.setAdapter(adapter);
            // The listener is set before the selection below, so choosing index 6 can fill lvvv1
            // with the base rate text "6.55".
            lvv1.setOnItemSelectedListener(new BusinessRateSelectedListener(lvvv1));
            lvv1.setSelection(6,true);
            lvv1.setVisibility(View.VISIBLE);

            sub1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Editable zev_ = zev1.getText();
                    // Emptiness has its own message; other text that is not a number (".") gets one too.
                    if (zev_.toString().isEmpty() || zev_.toString().length()<=0 )
                    {
                        new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("贷款总额不能为空").setPositiveButton("OK", null).show();
                    }
                    else
                    {
                        Editable lvv1_ = lvvv1.getText();
                        if(lvv1_.toString().isEmpty() || lvv1_.toString().length()<=0 )
                        {
                            new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("利率不能为空").setPositiveButton("OK", null).show();
                        }
                        else
                        {
                            // Example: amount 100000, term entry "20" and rate text 6.55 give nx =
                            // 240 months and rate 0.0655. An amount or rate that cannot be parsed
                            // throws and shows the number alert instead.
                            try {
                                double ze = Double.parseDouble(zev_.toString());
                                double nx = 12 * Double.parseDouble(nxv1.getSelectedItem().toString());
                                double rate = Double.parseDouble(lvvv1.getText().toString()) / 100.0;
                                cal(ze,nx,rate);
                            } catch (NumberFormatException e) {
                                new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("请输入正确的数字").setPositiveButton("OK", null).show();
                            }
                        }
                    }
                }
            });

            // Cancel empties the amount and restores the default term and rate choice. The rate
            // text itself is written only by the spinner listener.
            cancel1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    zev1.setText("");
                    nxv1.setSelection(7, true);
                    lvv1.setSelection(6,true);
                }
            });

            // Set only after all wiring, so the block runs once per view; later visits keep the
            // listeners and whatever the user typed.
            initFlag =initFlag |4;
        }
    }

    private void initHafLoanView() {
        if (2 != (initFlag & 2)) {
            init();
            clear();

            zevj1=(EditText)tabRoot.findViewById(R.id.zevj1);
            nxvj1 = (Spinner) tabRoot.findViewById(R.id.nxvj1);
            lvvvj1=(EditText)tabRoot.findViewById(R.id.lvvvj1);
            subj1=(Button)tabRoot.findViewById(R.id.subj1);
            cancelj1=(Button)tabRoot.findViewById(R.id.cancelj1);

            ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, nx);
            adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            nxvj1.setAdapter(adapter1);
            // Here the term spinner drives the rate: HafRateSelectedListener writes 4.00 or 4.50
            // into lvvvj1 from the chosen term.
            nxvj1.setOnItemSelectedListener(new HafRateSelectedListener(lvvvj1));
            // Index 7 ("20" years) lies above position 4, so the default rate text is 4.50.
            nxvj1.setSelection(7,true);
            nxvj1.setVisibility(View.VISIBLE);

            subj1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Editable ee = zevj1.getText();
                    if (ee.toString().isEmpty() || ee.toString().length()<=0 )
                    {
                        new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("贷款总额不能为空").setPositiveButton("OK", null).show();
                    }
                    else
                    {
                        Editable ee1j = lvvvj1.getText();
                        if(ee1j.toString().isEmpty() || ee1j.toString().length()<=0)
                        {
                            new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("利率不能为空").setPositiveButton("OK", null).show();
                        }
                        else
                        {
                            // Parses as the commercial tab does. The rate text may have been
                            // edited by hand after the listener filled it, and the typed value is
                            // the one used.
                            try {
                                double ze = Double.parseDouble(ee.toString());
                                double nx = 12 * Double.parseDouble(nxvj1.getSelectedItem().toString());
                                double rate = Double.parseDouble(lvvvj1.getText().toString()) / 100.0;
                                cal(ze,nx,rate);
                            } catch (NumberFormatException e) {
                                new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("请输入正确的数字").setPositiveButton("OK", null).show();
                            }
                        }
                    }
                }
            });

            cancelj1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    zevj1.setText("");
                    // Only the term is restored, since the rate text follows from the term through
                    // the listener.
                    nxvj1.setSelection(7,true);
                }
            });

            initFlag =initFlag |2;
        }
    }

    private void initCombinedLoan() {
        if (1 != (initFlag & 1)) {
            init();
            clear();
            nxvx1=(Spinner)tabRoot.findViewById(R.id.nxvx1);
            zevx1=(EditText)tabRoot.findViewById(R.id.zevx1);
            lvvvx1=(EditText)tabRoot.findViewById(R.id.lvvvx1);
            zevx2=(EditText)tabRoot.findViewById(R.id.zevx2);
            lvvx2=(Spinner)tabRoot.findViewById(R.id.lvvx2);
            lvvvx2=(EditText)tabRoot.findViewById(R.id.lvvvx2);
            subx1=(Button)tabRoot.findViewById(R.id.subx1);
            cancelx1=(Button)tabRoot.findViewById(R.id.cancelx1);

            ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, nx);
            adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            nxvx1.setAdapter(adapter1);
            // This term spinner sets the housing-fund rate lvvvx1, while the separate rate spinner
            // lvvx2 sets the commercial rate lvvvx2.
            nxvx1.setOnItemSelectedListener(new HafRateSelectedListener(lvvvx1));
            nxvx1.setSelection(7,true);
            nxvx1.setVisibility(View.VISIBLE);

            ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, lv);
            adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            lvvx2.setAdapter(adapter2);
            lvvx2.setOnItemSelectedListener(new BusinessRateSelectedListener(lvvvx2));
            lvvx2.setSelection(6,true);
            lvvx2.setVisibility(View.VISIBLE);

            subx1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Editable  zevx1_ = zevx1.getText();
                    // Fields are checked in a fixed order: housing-fund amount, commercial amount,
                    // housing-fund rate, commercial rate. Only the first empty one is reported.
                    if (zevx1_.toString().isEmpty() || zevx1_.toString().length()<=0 )
                    {
                        new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("公积金贷款总额不能为空").setPositiveButton("OK", null).show();
                    }
                    else
                    {
                        Editable zevx2_ = zevx2.getText();
                        if (zevx2_.toString().isEmpty() || zevx2_.toString().length()<=0)
                        {
                            new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("商业贷款总额不能为空").setPositiveButton("OK", null).show();
                        }
                        else
                        {
                            Editable  lvvvx1_ =  lvvvx1.getText();
                            if (lvvvx1_.toString().isEmpty() || lvvvx1_.toString().length()<=0)
                            {
                                new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("公积金利率不能为空").setPositiveButton("OK", null).show();
                            }
                            else
                            {
                                Editable  lvvvx2_ =   lvvvx2.getText();
                                if (lvvvx2_.toString().isEmpty() || lvvvx2_.toString().length()<=0)
                                {
                                    new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("商贷利率不能为空").setPositiveButton("OK", null).show();
                                }
                                else
                                {
                                    // ze and rate belong to the housing-fund part and ze1 and
                                    // rate1 to the commercial part. The argument order of cal must
                                    // keep that pairing.
                                    try {
                                        double nx = 12 * Double.parseDouble(nxvx1.getSelectedItem().toString());
                                        double ze = Double.parseDouble(zevx1.getText().toString());
                                        double rate = Double.parseDouble(lvvvx1.getText().toString()) / 100.0;
                                        double ze1 = Double.parseDouble(zevx2.getText().toString());
                                        double rate1 = Double.parseDouble(lvvvx2.getText().toString()) / 100.0;
                                        cal(ze,nx,rate,ze1,rate1);
                                    } catch (NumberFormatException e) {
                                        new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("请输入正确的数字").setPositiveButton("OK", null).show();
                                    }
                                }
                            }
                        }
                    }
                }
            });

            cancelx1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    zevx1.setText("");
                    zevx2.setText("");
                    nxvx1.setSelection(7,true);
                    // Only the amounts and the two spinners are reset; the rate texts are left to
                    // the spinner listeners.
                    lvvx2.setSelection(6,true);
                }
            });

            initFlag =initFlag |1;
        }
    }

    // am1x: equal monthly installments, am2x: equal principal payments
    private void cal(double ze,double nx,double rate)
    {
        // Equal installments: with monthly rate r = rate/12, payment = ze*r*(1+r)^nx / ((1+r)^nx -
        // 1). Example: ze 100000, rate 0.06 and nx 12 give r 0.005, growth about 1.06168, about
        // 8606.64 a month and about 103279.7 in total.
        double principalRate = ze*rate/12.0;
        double growth = Math.pow(1.0+rate/12.0,nx);
        // A zero rate makes this zero, so a loan without interest is repaid in equal parts instead.
        double growthMinusOne = (Math.pow(1.0+rate/12.0,nx)-1.0);
        double am120 = rate == 0 ? ze/nx : principalRate*growth/growthMinusOne;
        // Total paid is payment times months, and interest is total minus principal. Both come
        // from the unrounded payment.
        double am140 = am120 *nx;
        double am130 = am140 - ze;

        // new BigDecimal(double) keeps the exact binary value of the double, and HALF_UP at scale
        // 2 rounds it to cents for display only.
        BigDecimal bd = new BigDecimal(am120);
        double am120o = bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

        bd = new BigDecimal(am140);
        double am140o = bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

        bd = new BigDecimal(am130);
        double am130o = bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

        // Equal principal: each month repays ze/nx plus interest on what is still owed, so the
        // payment falls by am210 every month.
        double am220 = ze/nx;
        double am221 = ze*(rate/12.0);
        double am210 = am220*(rate/12.0);
        // Payments form an arithmetic series from am221+am220 down to the last month's am220 plus
        // its interest am210, so the total is their average times nx. Example: ze 12000, rate 0.12
        // and nx 12 give 1120 first, 1010 last, a total of 12780 and interest of 780.
        double am230 = (am221+am220+(am210+am220))/2.0*nx;
        double am231 = am230 - ze;

        bd = new BigDecimal(am221+am220);
        double am221o = bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

        bd = new BigDecimal(am210);
        double am210o = bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

        bd = new BigDecimal(am230);
        double am230o = bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

        bd = new BigDecimal(am231);
        double am231o = bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

        // Amount and term are shown unrounded as doubles, so a 240-month term prints as "240.0".
        am10.setText(ze+"元");
        am20.setText(ze+"元");

        am11.setText(nx + "月");
        am21.setText(nx + "月");

        am12.setText(am120o + "元");
        // The equal-principal payment varies by month, so am22 shows the first-month payment and
        // the monthly decrease instead of one amount.
        am22.setText("首月" + am221o + ",月减" + am210o);

        am13.setText(am130o + "元");
        am23.setText(am231o + "元");

        am14.setText(am140o + "元");
        am24.setText(am230o + "元");
    }

    // combined loan: sums of the housing fund part (ze, rate) and the commercial part (ze1, rate1)
    private void cal(double ze,double nx,double rate,double ze1,double rate1)
    {

        // Each part gets its own equal-installment payment from its own rate and the shared term,
        // with the same zero-rate fallback. The shown figures are sums of both parts.
        double principalRate = ze*rate/12.0;
        double growth = Math.pow(1.0+rate/12.0,nx);
        double growthMinusOne = (Math.pow(1.0+rate/12.0,nx)-1.0);
        double am120_ = rate == 0 ? ze/nx : principalRate*growth/growthMinusOne;

        double am140_ = am120_ *nx;
        double am130_ = am140_ - ze;

        double principalRate1 = ze1*rate1/12.0;
        double growth1 = Math.pow(1.0+rate1/12.0,nx);
        double growthMinusOne1 = (Math.pow(1.0+rate1/12.0,nx)-1.0);
        double am120_1 = rate1 == 0 ? ze1/nx : principalRate1*growth1/growthMinusOne1;

        double am140_1 = am120_1 *nx;
        double am130_1 = am140_1 - ze1;

        // Parts are summed before rounding, so a shown total can differ by a cent from adding two
        // separately rounded parts.
        double am120_a = am120_+am120_1;
        double am140_a = am140_+am140_1;
        double am130_a = am130_+am130_1;

        BigDecimal bd = new BigDecimal(am120_a);
        double am120o = bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

        bd = new BigDecimal(am140_a);
        double am140o = bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

        bd = new BigDecimal(am130_a);
        double am130o = bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

        // Equal principal is also worked out per part. The combined first payment, monthly
        // decrease and totals are the sums of the two parts' values.
        double am220_1 = ze/nx;
        double am221_1 = ze*(rate/12.0);
        double am210_1 = am220_1*(rate/12.0);
        double am230_1 = (am221_1+am220_1+(am210_1+am220_1))/2.0*nx;
        double am231_1 = am230_1 - ze;


        double am220_2 = ze1/nx;
        double am221_2 = ze1*(rate1/12.0);
        double am210_2 = am220_2*(rate1/12.0);
        double am230_2 = (am221_2+am220_2+(am210_2+am220_2))/2.0*nx;
        double am231_2 = am230_2 - ze1;

        bd = new BigDecimal(am221_1+am220_1+(am221_2+am220_2));
        double am221o = bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

        bd = new BigDecimal(am210_1+am210_2);
        double am210o = bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

        bd = new BigDecimal(am230_1+am230_2);
        double am230o = bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

        bd = new BigDecimal(am231_1+am231_2);
        double am231o = bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

        // ze+ze1 is added before the text is appended, because + groups left to right with two
        // doubles first; the label therefore shows the combined amount.
        am10.setText(ze+ze1+"元");
        am20.setText(ze+ze1+"元");

        am11.setText(nx + "月");
        am21.setText(nx + "月");

        am12.setText(am120o + "元");
        am22.setText("首月" + am221o + ",月减" + am210o);

        am13.setText(am130o + "元");
        am23.setText(am231o + "元");

        am14.setText(am140o + "元");
        am24.setText(am230o + "元");
    }


    /**
     * Called on every tab change and before each lazy setup. The local tabRoot shadows the field
     * that holds all four layouts.
     */
    private void init()
    {
        View tabRoot = tabHost.getCurrentView();   // the shown tab's own result views
        am10 = (TextView)tabRoot.findViewById(R.id.am10);
        am20 = (TextView)tabRoot.findViewById(R.id.am20);
        am11 = (TextView)tabRoot.findViewById(R.id.am11);
        am21 = (TextView)tabRoot.findViewById(R.id.am21);
        am12 = (TextView)tabRoot.findViewById(R.id.am12);
        am22 = (TextView)tabRoot.findViewById(R.id.am22);
        am13 = (TextView)tabRoot.findViewById(R.id.am13);
        am23 = (TextView)tabRoot.findViewById(R.id.am23);
        am14 = (TextView)tabRoot.findViewById(R.id.am14);
        am24 = (TextView)tabRoot.findViewById(R.id.am24);
    }

    /**
     * Expects init() to have run first, since it writes through the am fields.
     */
    private void clear()
    {
        am10.setText("0元");
        am20.setText("0元");
        am11.setText("0月");
        am21.setText("0月");
        am12.setText("0元");
        am22.setText("0元");
        am13.setText("0元");
        am23.setText("0元");
        am14.setText("0元");
        am24.setText("0元");
    }

    /**
     * Fills the given rate text from getlvv1 for the chosen position; the commercial and combined
     * tabs both use it. Example: position 2 gives "5.24" and position 6 gives "6.55".
     */
    private class BusinessRateSelectedListener implements AdapterView.OnItemSelectedListener
    {
        private EditText et;

        public BusinessRateSelectedListener(EditText et) {
            this.et = et;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
        {
           // Rounds the exact binary value of the table entry to two places with HALF_DOWN before
           // setting the text.
           et.setText(new BigDecimal(getlvv1(position)).setScale(2, BigDecimal.ROUND_HALF_DOWN).toString());
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent)
        {
        }
    }

    // housing fund rate: 4.0 for up to 5 years, 4.5 above
    private class HafRateSelectedListener implements AdapterView.OnItemSelectedListener
    {
        private EditText et;

        public HafRateSelectedListener(EditText et) {
            this.et = et;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
        {
            // The test uses the spinner position, not its text, so it relies on nx listing 1 to 5
            // years at indexes 0 to 4.
            if (position<=4) {
                // "%.02f" prints two decimals, e.g. "4.00", which the submit handler later parses
                // back.
                et.setText(String.format("%.02f", 4.0));
            }
            else {
                et.setText(String.format("%.02f", 4.5));
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent)
        {
        }
    }

    // commercial loan rate in percent for the entries of lv
    private double getlvv1(int position)
    {
        // Each case is 6.55 times the factor in the matching lv label, e.g. position 0 is 0.7 ×
        // 6.55 = 4.585 and position 9 is 1.3 × 6.55 = 8.515. A position outside 0 to 9 returns the
        // starting value.
        double value = 6.550000190734863;
        switch (position){
            case 0:
                value = 4.585;
                break;
            case 1:
                value = 4.9125;
                break;
            case 2:
                value = 5.24;
                break;
            case 3:
                value = 5.5675;
                break;
            case 4:
                value = 5.895;
                break;
            case 5:
                value = 6.222499999999999;
                break;
            case 6:
                value = 6.55;
                break;
            case 7:
                value = 7.205;
                break;
            case 8:
                value = 7.859999999999999;
                break;
            case 9:
                value = 8.515;
                break;
        }
        return value;
    }
}
