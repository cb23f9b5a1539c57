/*
 * Hosts a series of fragments in one activity and keeps its own stack of fragment ids alongside
 * the FragmentManager back stack. showFragment pushes an id and hides the previous fragment
 * through setUserVisibleHint; when the call comes from the home fragment, it replaces the top
 * entry instead. popBackStack pops both stacks together and shows the new top. When only one
 * fragment is left, it finishes the activity instead and returns the arguments as a result if any
 * were given. The first fragment id comes from the launching intent.
 */
package com.tordanor.commonlibrary.ui.router;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.tordanor.commonlibrary.R;
import com.tordanor.commonlibrary.base.BaseActivity;
import com.tordanor.commonlibrary.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.BasePresenter;
import unnamed.Logger;

/*一个activity多个fragment*/
public class RouteActivity extends BaseActivity {

    /**
     * Fragments are found by the string form of their id used as a tag, so this stack must stay in
     * step with the manager's.
     */
    private List<Integer> fragmentIdStack = new ArrayList<>();//用于存放切换的fragment栈和android自己的栈要区分开

    @Override
    public void initVariables() {
        presenter = new BasePresenter<>();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_route;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initOther() {
        showInitialFragment();
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initData() {

    }

    /*展示初始化的fragment*/
    private void showInitialFragment() {
        Intent intent = getIntent();
        // Defaults to 0 when the intent carries no id; all intent extras are passed on as the
        // fragment's arguments.
        int fragmentId = intent.getIntExtra("fragment_id_tip", 0);
        openFragment(fragmentId, intent.getExtras());
    }


    @Override
    public void showFragment(int fragmentId, Bundle args, boolean isFromHomeFragment, int requestCode) {
        //隐藏之前的fragment
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // -1 stands for an empty stack and turns off the replace branch below.
        Integer lastFragmentId = fragmentIdStack.size() > 0 ? fragmentIdStack.get(fragmentIdStack.size() - 1) : -1;

        // Replacing the top keeps the stack depth the same: from [3, 7], opening 9 this way gives
        // [3, 9].
        if (isFromHomeFragment && lastFragmentId != -1) {//如果是从主页的fragment来的
            supportFragmentManager.popBackStack();//抛出栈顶元素
            fragmentIdStack.remove(fragmentIdStack.size() - 1);//移除栈顶元素
        } else {
            BaseFragment lastFragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(lastFragmentId + "");
            if (lastFragment != null) {
                lastFragment.setUserVisibleHint(false);
            }
        }

        //放入新的fragment
        fragmentIdStack.add(fragmentId);

        //交给父类显示新的fragment
        super.showFragment(fragmentId, args, isFromHomeFragment, requestCode);
    }

    @Override
    public void goBack() {
        popBackStack(null);
    }

    @Override
    public synchronized void popBackStack(Bundle args) {
        FragmentManager supportFragmentManager = getSupportFragmentManager();

        Logger.d("草泥马----->" + supportFragmentManager.getBackStackEntryCount());

        //抛出真实栈顶的元素
        if (fragmentIdStack.size() > 1) {

            supportFragmentManager.popBackStack();

            //移除栈顶元素
            fragmentIdStack.remove(fragmentIdStack.size() - 1);

            //显示新的栈顶fragment
            BaseFragment nowPopFragment = (BaseFragment) supportFragmentManager
                    .findFragmentByTag((fragmentIdStack.size() > 0 ? fragmentIdStack.get(fragmentIdStack.size() - 1) : -1) + "");

            if (nowPopFragment != null) {
                // A null args value replaces the fragment's existing arguments with null.
                nowPopFragment.setArguments(args);
                nowPopFragment.setUserVisibleHint(true);

            }

        } else {//只剩最底部的fragment时，带上结果（若有）并关闭页面
            if (args != null) {
                Intent intent = new Intent();
                intent.putExtras(args);
                setResult(RESULT_OK, intent);
            }
            finish();
        }
    }


    @Override
    public void onBackPressed() {
        goBack();
    }
}
