// Stand-in for the support library's FragmentTransaction: it hands on to the platform's one.
package android.support.v4.app;

public class FragmentTransaction
{
    public static final int TRANSIT_FRAGMENT_FADE = android.app.FragmentTransaction.TRANSIT_FRAGMENT_FADE;

    private final android.app.FragmentTransaction transaction;

    FragmentTransaction(android.app.FragmentTransaction transaction)
    {
        this.transaction = transaction;
    }

    public FragmentTransaction setTransition(int transit)
    {
        transaction.setTransition(transit);
        return this;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment)
    {
        transaction.replace(containerViewId, fragment);
        return this;
    }

    public FragmentTransaction addToBackStack(String name)
    {
        transaction.addToBackStack(name);
        return this;
    }

    public int commit()
    {
        return transaction.commit();
    }
}
