// Stand-in for the support library's FragmentManager: the platform's one keeps the fragments and the back stack.
package android.support.v4.app;

public class FragmentManager
{
    public static final int POP_BACK_STACK_INCLUSIVE = android.app.FragmentManager.POP_BACK_STACK_INCLUSIVE;

    private final android.app.FragmentManager manager;

    public FragmentManager(android.app.FragmentManager manager)
    {
        this.manager = manager;
    }

    public FragmentTransaction beginTransaction()
    {
        return new FragmentTransaction(manager.beginTransaction());
    }

    public void popBackStack(String name, int flags)
    {
        manager.popBackStack(name, flags);
    }
}
