package android.dixonmobility.com.tripplanner.fragment;

/**
 * The trip planner's name for the shared location-aware fragment.
 */
public class BaseLocationAwareFragment extends com.elsarel.userinterface.base.BaseLocationAwareFragment {
}
