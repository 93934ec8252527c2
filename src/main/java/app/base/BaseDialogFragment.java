package app.base;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/** The app's dialogs, shown as bottom sheets. */
public class BaseDialogFragment extends BottomSheetDialogFragment {
}
