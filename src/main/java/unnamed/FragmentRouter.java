/*
 * A base router whose getFragment returns null for every id until a subclass overrides it with a
 * real mapping.
 */
package unnamed;

import com.tordanor.commonlibrary.base.BaseFragment;

/**
 * Base of the app's RouteHelp, which BaseActivity.findOrCreateFragment creates by reflection (public
 * no-argument constructor) to turn a fragment id into a new fragment. Unknown ids give null.
 */
public class FragmentRouter {

    public FragmentRouter() {
    }

    public BaseFragment getFragment(int fragmentId) {
        return null;
    }
}
