package app.base;

/** A page of the main menu's tabs; the main menu hands it the back press first. */
public class PageFragment extends BaseFragment {
}
