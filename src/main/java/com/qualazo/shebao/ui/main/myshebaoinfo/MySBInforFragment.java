/*
 * Shows one person's social insurance details from a SocialDataBean passed in through the fragment
 * arguments. initView reads the bean into socialData, and initListener binds the seven label
 * views. initOther then either fills those labels through fillDetails or, when no bean arrived,
 * shows an error toast and leaves the page, so it needs both earlier steps to have run first.
 */
package com.qualazo.shebao.ui.main.myshebaoinfo;

import android.os.Bundle;

import com.qualazo.shebao.R;
import com.qualazo.shebao.base.BaseSbFragment;
import com.qualazo.shebao.data.model.SocialDataBean;
import com.tordanor.commonlibrary.ui.widget.VerticalLableView;

import unnamed.BillContract;
import unnamed.ColorTextUtils;
import unnamed.EmptyBillPresenter;
import unnamed.ResourceUtils;
import unnamed.ToastUtils;

public class MySBInforFragment extends BaseSbFragment<EmptyBillPresenter> implements BillContract.ViewContract {
    /**
     * Set only from the "object" argument in initView; it stays null when the fragment has no
     * arguments or the key is absent.
     */
    private SocialDataBean socialData;
    private VerticalLableView nameLabel, numberLabel, payBaseLabel, lastPayTimeLabel, payCenterLabel, payStatusLabel, companyLabel;


    @Override
    public void initVariables() {
        presenter = new EmptyBillPresenter();
    }

    @Override
    public void initHelpers() {
        super.initHelpers();
        statusHelper.getTitleView().setText(R.string.shebao_detail_lable6);
        // Clears the right-hand title bar text so this page shows no action there.
        statusHelper.getRightView().setText("");
    }

    @Override
    public void initView() {
        Bundle bundle = getArguments();
        socialData = bundle == null ? null : (SocialDataBean) bundle.getSerializable("object");
    }

    @Override
    public void initListener() {
        nameLabel = (VerticalLableView) findViewById(R.id.vlb_name);
        numberLabel = (VerticalLableView) findViewById(R.id.vlb_num);
        payBaseLabel = (VerticalLableView) findViewById(R.id.vlb_pay_base);
        lastPayTimeLabel = (VerticalLableView) findViewById(R.id.vlb_last_pay_time);
        payCenterLabel = (VerticalLableView) findViewById(R.id.vlb_pay_center);
        payStatusLabel = (VerticalLableView) findViewById(R.id.vlb_pay_status);
        companyLabel = (VerticalLableView) findViewById(R.id.vlb_company);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initOther() {
        // A null bean leaves nothing to display, so the page toasts a data error and goes back
        // instead of showing blank labels.
        if (null != socialData) {
            fillDetails(socialData.getName(), socialData.getIdNumber(), socialData.getPayCenter(),
                    socialData.getCardinalNumber(), socialData.getInsuredStatus(), socialData.getLastPay(),
                    socialData.getPayCompany());
        } else {
            ToastUtils.show(activity, "数据出错");
            goBack();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mysbinfor;
    }

    /**
     * Writes each value into its label, passing the ID number, last pay date and pay base through
     * ColorTextUtils formatters and showing the rest as given. All seven parameters are Strings,
     * so callers must keep the declared order, because a swap still compiles.
     */
    private void fillDetails(String name, String idNumber, String payCenter, String cardinalNumber, String insuredStatus, String lastPay, String payCompany) {
        //name
        nameLabel.setContentStr(name);
        //id number
        numberLabel.setContentStr(ColorTextUtils.formatIdNumber(idNumber));
        //last pay time
        lastPayTimeLabel.setContentStr(ColorTextUtils.formatDate(lastPay));
        // The pay base is shown with the unit1 string resource appended by formatWithUnit.
        payBaseLabel.setContentStr(ColorTextUtils.formatWithUnit(cardinalNumber, ResourceUtils.getString(R.string.unit1)));
        //pay center
        payCenterLabel.setContentStr(payCenter);
        //pay status
        payStatusLabel.setContentStr(insuredStatus);
        //company
        companyLabel.setContentStr(payCompany);
    }
}
