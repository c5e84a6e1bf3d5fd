package zhl.common.base;

/**
 * The base the app's screens extend (its own BaseActivity could not import {@link BaseActivity} under that name).
 */
public class CommonBaseActivity extends BaseActivity {
}
