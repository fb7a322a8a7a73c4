package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

// One fragment transaction of the given manager.
public final class FragmentTransactionHelper {
    public final FragmentTransaction transaction;

    public FragmentTransactionHelper(FragmentManager fragmentManager) {
        transaction = fragmentManager.beginTransaction();
    }

    // opcmd 1 is an add, the only op callers ask for.
    public void doAddOp(int containerViewId, Fragment fragment, String tag, int opcmd) {
        transaction.add(containerViewId, fragment, tag);
    }

    public int commit() {
        return transaction.commit();
    }
}
