/*
 * Declares the empty View marker that bounds CalculatorPresenter's type parameter.
 */
package unnamed;

/**
 * Calculator screens (109–112). Every calculator fragment is a CalculatorContract.View; the
 * presenters extend CalculatorPresenter, which loads the city's calculation rules.
 */
public class CalculatorContract {

    public interface View extends BaseContract.View {
    }

}
