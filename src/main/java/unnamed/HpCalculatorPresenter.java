/*
 * Reads the loan type, term, amounts and annual rates from the view and computes both repayment
 * schemes for the fund loan, the commercial loan or both. It stores the results in four arrays
 * that the view reads back through getters, then switches the view to the chosen result tab. The
 * arrays of a loan type that was not selected keep their previous values, which are zeros before
 * any calculation.
 */
package unnamed;

import com.qualazo.shebao.ui.main.calculator.HPCalculatorFragment;

/**
 * Mortgage calculator. For each loan (housing fund, commercial) it keeps the equal-instalment
 * results [monthly payment, loan interest, total interest, total repaid] and the equal-principal
 * results [monthly principal, first month's payment, loan interest, total interest, total repaid].
 */
public class HpCalculatorPresenter extends CalculatorPresenter<HPCalculatorFragment> {

    private double[] gjjFirstResults = new double[4];
    private double[] gjjSecondResults = new double[5];
    private double[] syFirstResults = new double[4];
    private double[] sySecondResults = new double[5];

    public void calculate() {
        int loanType = view.getLoanType();
        // The years are parsed with Integer.parseInt, so an empty or decimal entry throws
        // NumberFormatException. Loan type 2 runs both of the blocks below.
        int months = Integer.parseInt(view.getLoanYears()) * 12;
        if (loanType == 0 || loanType == 2) {
            double amount = ColorTextUtils.toDouble(view.getGjjLoanAmount());
            // Turns an annual percentage into a monthly fraction: 4.9 / 1200 ≈ 0.0040833.
            double rate = ColorTextUtils.toDouble(view.getGjjRate()) / 1200;
            gjjFirstResults = equalInstalments(amount, rate, months);
            gjjSecondResults = equalPrincipal(amount, rate, months);
        }
        if (loanType == 1 || loanType == 2) {
            double amount = ColorTextUtils.toDouble(view.getSyLoanAmount());
            double rate = ColorTextUtils.toDouble(view.getSyRate()) / 1200;
            syFirstResults = equalInstalments(amount, rate, months);
            sySecondResults = equalPrincipal(amount, rate, months);
        }
        // Selecting the result tab of the chosen repayment type shows the figures.
        view.setResultTab(view.getPaybackType());
    }

    private static double[] equalInstalments(double amount, double rate, int months) {
        double factor = Math.pow(1 + rate, months);
        // The annuity formula. Example: 100000 at 0.005 a month over 12 months gives a factor of
        // 1.0616778, a monthly payment of about 8606.64 and total interest of about 3279.7.
        double monthly = amount * rate * factor / (factor - 1);
        double interest = monthly * months - amount;
        return new double[]{monthly, interest, interest, monthly * months};
    }

    private static double[] equalPrincipal(double amount, double rate, int months) {
        double capital = amount / months;
        // Interest on a balance that drops evenly each month sums to amount × r × (n + 1) / 2.
        // Example: 120000 at 0.005 over 12 months gives a principal share of 10000, a first
        // payment of 10600 and total interest of 3900.
        double interest = amount * rate * (months + 1) / 2;
        return new double[]{capital, capital + amount * rate, interest, interest, amount + interest};
    }

    public double[] getGjjFirstResults() {
        return gjjFirstResults;
    }

    public double[] getGjjSecondResults() {
        return gjjSecondResults;
    }

    public double[] getSyFirstResults() {
        return syFirstResults;
    }

    public double[] getSySecondResults() {
        return sySecondResults;
    }
}
