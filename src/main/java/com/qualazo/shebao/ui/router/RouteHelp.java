/*
 * Turns an integer route code into the fragment for that screen: getFragment switches over the
 * codes 100 to 116, building one fragment per code, and hands any code it does not list back to
 * the FragmentRouter superclass. The class holds no state, so every call is independent of earlier
 * ones.
 */
package com.qualazo.shebao.ui.router;

import android.util.Log;

import com.qualazo.shebao.ui.common.queryLoad.QueryLoadFragment2;
import com.qualazo.shebao.ui.common.selectCity.AllCityFragment;
import com.qualazo.shebao.ui.main.article.ArticleContentFragment;
import com.qualazo.shebao.ui.main.calculator.GSCalculatorFragment;
import com.qualazo.shebao.ui.main.calculator.HPCalculatorFragment;
import com.qualazo.shebao.ui.main.calculator.SBCalculatorFragment;
import com.qualazo.shebao.ui.main.calculator.YLCalculatorFragment;
import com.qualazo.shebao.ui.main.discovery.DiscoveryFragment;
import com.qualazo.shebao.ui.main.home.HomeFragment;
import com.qualazo.shebao.ui.main.me.MeFragment;
import com.qualazo.shebao.ui.main.medicalAccount.MedicalAccountFragment;
import com.qualazo.shebao.ui.main.myshebaoinfo.MySBInforFragment;
import com.qualazo.shebao.ui.main.paybill.PayBillFragment;
import com.qualazo.shebao.ui.main.pensionAccount.PensionAccountFragment;
import com.qualazo.shebao.ui.main.query.NewSheQueryFragment;
import com.qualazo.shebao.ui.main.shebaodetail.SBDetailFragment;
import com.qualazo.shebao.ui.set.SetFragment;
import com.tordanor.commonlibrary.base.BaseFragment;

import unnamed.FragmentRouter;

public class RouteHelp extends FragmentRouter {
    private static final String TAG = "RouteHelp";

    /**
     * Codes 100 and 101 go through the fragments' own newInstance factories. Every other listed
     * code calls a constructor, so those cases yield a fresh instance on each call.
     */
    @Override
    public BaseFragment getFragment(int router) {
        // Logs every requested code at error level, including codes the superclass ends up
        // resolving.
        Log.e(TAG, "------------>" + router);
        BaseFragment fragment = null;

        switch (router) {
            case 100:
                fragment = HomeFragment.newInstance();
                break;
            case 101:
                fragment = DiscoveryFragment.newInstance();
                break;
            case 102:
                fragment = new MeFragment();
                break;
            case 103:  // 详情查询
                fragment = new NewSheQueryFragment();
                break;
            case 104:       // 社保明细
                fragment = new SBDetailFragment();
                break;
            case 105:       // 缴费单
                fragment = new PayBillFragment();
                break;
            case 106:      // 养老账户
                fragment = new PensionAccountFragment();
                break;
            case 107:     // 医疗账户
                fragment = new MedicalAccountFragment();
                break;

            case 108:  // 我的社保信息
                fragment = new MySBInforFragment();
                break;
            case 109:      // 社保计算器
                fragment = new SBCalculatorFragment();
                break;
            case 110:      // 养老金计算器
                fragment = new YLCalculatorFragment();
                break;
            case 111:      // 工伤计算器
                fragment = new GSCalculatorFragment();
                break;
            case 112:      // 公积金计算器
                fragment = new HPCalculatorFragment();
                break;
            case 113:     // 城市列表
                fragment = new AllCityFragment();
                break;

            case 114:
                fragment = new SetFragment();
                break;
            case 115:
                fragment = new QueryLoadFragment2();
                break;
            case 116:
                fragment = new ArticleContentFragment();
                break;
        }
        // A code that no case matches, such as 99 or 117, leaves fragment null and sends the code
        // to the superclass. A non-null result is returned without consulting the superclass, so a
        // code listed here takes precedence over any mapping the superclass has for it.
        return fragment == null ? super.getFragment(router) : fragment;
    }
}
