/*
 * Shows a three-column grid of content-rating levels, lets the user pick one, and saves it as the
 * profile's parental limit. Once the enter animation ends, the fragment reads its arguments and
 * builds the grid. It then loads the profile and, only if that succeeds, the classification list,
 * which hides adult levels for users under the adult age and preselects the current limit. A pick
 * reaches saveChanges either through the save button or directly, when the layout has no button.
 * With no PIN it only navigates or returns the level to the caller; with a PIN it sends an update
 * request tagged with a session token, then navigates according to the entry-point tag.
 */
package com.lorvorio.hbo.fragment.more;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.braze.Braze;
import com.braze.BrazeUser;
import com.lorvorio.hbo.activity.MoreSettingActivity;
import com.lorvorio.hbo.adapter.login.ParentalLimitAdapter;
import com.lorvorio.hbo.analytics.eventAction.BackEventAction;
import com.lorvorio.hbo.bean.request.ProfileRequest;
import com.lorvorio.hbo.bean.request.UpdateParentalControlRequest;
import com.lorvorio.hbo.bean.response.ClassificationResp;
import com.lorvorio.hbo.bean.response.ParentalControlResp;
import com.lorvorio.hbo.bean.response.ProfileResp;
import com.lorvorio.hbo.bean.response.UpdateParentalControlResp;
import com.lorvorio.hbo.common.BaseFragment;
import com.lorvorio.hbo.common.BasePresenter;
import com.lorvorio.hbo.common.MyApplication;
import com.lorvorio.hbo.dialog.MessageDialogFragment;
import com.lorvorio.hbo.http.DefaultObserver;
import com.lorvorio.hbo.model.LoginGoAndGuestModel;
import com.lorvorio.hbo.widget.ToastUtils;

import hk.hbo.hbogo.R;

import io.reactivex.ObservableSource;

import app.api.ClassificationRepo;
import app.api.ParentalControlRepo;
import app.api.GeogModel;

import java.util.List;

import app.util.SharedPrefs;
import app.util.DeviceUtils2;
import app.util.LanguageHelper;
import app.util.TimeUtil;
import app.util.ToastUtil;
import app.util.VerifyLoginOrPinUtils;

import org.greenrobot.eventbus.EventBus;

import analytics.BrazeUserAttributes;

public class ChangeParentalLimitFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.ib_back)
    ImageButton mIbBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.rv_content)
    RecyclerView mRvContent;
    /**
     * Optional binding: the layout chosen in getLayout may lack this button, and then every level
     * tap saves at once through onLevelSelected.
     */
    @BindView(R.id.btn_save_changes)
    @Nullable Button mBtnSaveChanges;
    private ParentalLimitAdapter adapter;
    /**
     * Empty or null means no PIN exists yet; this changes the title and makes saveChanges navigate
     * instead of sending an update.
     */
    private String pin;
    /**
     * Current limit label from the arguments; findSelectedIndex matches it case-insensitively, and
     * it is the value saved when no level was tapped.
     */
    private String parentalLimit;
    /**
     * Label of the last tapped level; saveChanges falls back to parentalLimit when this is empty.
     */
    private String selectedLevel;
    /**
     * Entry-point tag, compared in saveChanges against "jump_form_edit_profile" and
     * "jump_from_more"; any other value takes the default branch.
     */
    private String whereToLogin;
    private ParentalControlRepo parentalControlModel;
    private ClassificationRepo classificationModel;
    /**
     * Set in getLayout from the stored profile; when true it selects the first-time layout and the
     * edit_profile title.
     */
    protected boolean firstTimeSetup;

    /**
     * The bundle keys here must match the ones setupViews reads back.
     */
    public static ChangeParentalLimitFragment newInstance(String pin, String parentalLimit, String whereToLogin) {
        ChangeParentalLimitFragment changeParentalLimitFragment = new ChangeParentalLimitFragment();
        Bundle bundle = new Bundle();
        bundle.putString("parental_pin", pin);
        bundle.putString("parental_limit", parentalLimit);
        bundle.putString("WHERE_TO_LOGIN", whereToLogin);
        changeParentalLimitFragment.setArguments(bundle);
        return changeParentalLimitFragment;
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        // Order matters: setupViews creates the adapter (via setupRecyclerView) that bindListeners
        // attaches the item listener to.
        setupViews();
        bindListeners();
        adaptContentViewHeight();
    }

    private void adaptContentViewHeight() {
        View contentView = this.findViewById(R.id.container_view);
        if (contentView != null) {
            // Fixes the container's current measured height as its minimum, so later content
            // changes cannot make it shorter; if it has not been measured yet, the height is 0 and
            // this has no effect.
            contentView.setMinimumHeight(contentView.getMeasuredHeight());
        }
    }

    @Override
    public boolean isNeedStatusBar() {
        // A status bar is requested on phones only.
        return !DeviceUtils2.isTablet();
    }

    @Override
    protected int getLayout() {  try {
        // If reading or checking the stored profile throws, firstTimeSetup keeps its prior value
        // (false on a new instance), and the regular layout is used.
        firstTimeSetup = VerifyLoginOrPinUtils.isParentalControlForced((ProfileResp) SharedPrefs.getObject(MyApplication.getAppContext(), "profile"));
    } catch (Exception ex)
    {
        ex.printStackTrace();
        }
        return firstTimeSetup ?  R.layout.activity_change_parental_limit_firsttime_setting : R.layout.activity_change_parental_limit;  }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initFragment() {
    }

    /*
     * Load data
     */
    private void loadProfile() {
        // Both values fall back to an empty string when nothing is stored.
        String token = (String) SharedPrefs.getPreference(mContext, "session_token", "");
        String chanelpartnerid = (String) SharedPrefs.getPreference(mContext, "HBO_Asia", "");
        ProfileRequest request = new ProfileRequest();
        request.setChannelPartnerID(chanelpartnerid);
        request.setSessionToken(token);
        setLoadingVisibility(true);
        // On code "1", the fresh profile replaces the stored copy and is passed to
        // loadClassification, so the two requests run one after the other; any other code only
        // shows the server message.
        subscribeNetworkTask(
                new LoginGoAndGuestModel().getProfileWithOptions(request, false),
                new DefaultObserver<ProfileResp>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        setLoadingVisibility(false);
                    }

                    @Override
                    public void onSuccess(ProfileResp profileResp) {
                        if (profileResp.getResponseCode().equals("1")) {
                            SharedPrefs.putObject(mContext, "profile", profileResp);
                            loadClassification(profileResp);
                        } else {
                            ToastUtil.showToastMessage(profileResp.getMessage());
                        }
                    }
                }
        );
    }

    private void loadClassification(final ProfileResp profileResp) {
        setLoadingVisibility(true);
        subscribeNetworkTask(
                classificationModel.getClassification2(),
                new DefaultObserver<ClassificationResp>() {
                    @Override
                    public void onSuccess(ClassificationResp resp) {
                        // The birthday is parsed below as epoch milliseconds.
                        String birthday = profileResp.getContactMessage().getDateOfBirth();
                        boolean isAdult = false;
                        // An empty or "0" birthday counts as unknown and leaves isAdult false.
                        // Adult means not below the adult age (21).
                        if (!TextUtils.isEmpty(birthday) && !birthday.equals("0")) {
                            String date = TimeUtil.formatMillisDmy(Long.parseLong(birthday));
                            if (!TimeUtil.isBelowAdultAgeFormatted(date)) {
                                isAdult = true;
                            }
                        }

                        // Only the first result's level list is used; if there are no results, the
                        // grid and the save button stay as they were.
                        List<ClassificationResp.ResultsBean> results = resp.getResults();
                        int defaultIndex = 0;
                        if (results.size() > 0) {
                            List<ClassificationResp.ResultsBean.ClassificationBean> classification = results.get(0).getClassification();
                            // Upper bound for the selection: the last entry of the list. For
                            // someone below the adult age, levels of 21 and over are hidden and
                            // the bound is the last level under 21.
                            for (int i = 0; i < classification.size(); i++) {
                                ClassificationResp.ResultsBean.ClassificationBean bean = classification.get(i);
                                if (!isAdult && bean.getValue() >= 21) {
                                    bean.setHide(true);
                                    continue;
                                }
                                // After the loop, defaultIndex is the last shown level's index, or
                                // 0 for an empty list.
                                defaultIndex = i;
                            }

                            // Hidden beans stay in the list given to the adapter. Example: with
                            // values 0, 12, 15, 18, 21 for a non-adult, index 4 is hidden and
                            // defaultIndex is 3; a passed limit matching index 4 is then capped to
                            // index 3 by findSelectedIndex.
                            adapter.setNewData(classification);
                            defaultIndex = findSelectedIndex(classification, defaultIndex);
                            adapter.setSelectedPosition(defaultIndex);

                            // This runs after findSelectedIndex, so it only changes the label that
                            // saveChanges falls back to when the user taps nothing.
                            if(parentalLimit == null && classification.size() > 0) {
                                parentalLimit = classification.get(0).getLabel();
                            }

                            if (mBtnSaveChanges != null) {
                                // Save is enabled only when the adapter reports a non-empty
                                // selected label.
                                mBtnSaveChanges.setEnabled(!TextUtils.isEmpty(adapter.getSelectedLabel()));
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        setLoadingVisibility(false);
                    }
                }
        );
    }

    private void setupViews() {
        // Assumes the fragment was built through newInstance; without arguments these calls would
        // throw.
        pin = getArguments().getString("parental_pin");
        parentalLimit = getArguments().getString("parental_limit");
        whereToLogin = getArguments().getString("WHERE_TO_LOGIN");
        parentalControlModel = new ParentalControlRepo();
        classificationModel = new ClassificationRepo();
        // Title priority: first-time setup first, then no PIN (set), otherwise change.
        if(firstTimeSetup)
        {
            mTvTitle.setText(R.string.edit_profile);
        }
        else if (TextUtils.isEmpty(pin)) {
            mTvTitle.setText(R.string.set_parental_limit);
        } else {
            mTvTitle.setText(getString(R.string.change_parental_limit));
        }

        setupRecyclerView();
        // Runs after setupRecyclerView because loadClassification fills the adapter created there.
        loadProfile();
    }

    private void bindListeners() {
        mIbBack.setOnClickListener(this);
        if (mBtnSaveChanges!=null)
        {
            mBtnSaveChanges.setOnClickListener(this);
        }


        adapter.setOnItemClickListener(this::onLevelSelected);
    }

    private void setupRecyclerView() {
        // The screen metrics are captured once here and read by generateLayoutParams for every
        // item.
        DisplayMetrics dm = new DisplayMetrics();
        final Context context = getActivity();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(dm);
        mRvContent.setLayoutManager(new GridLayoutManager(context, 3) {
            @Override
            public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
                RecyclerView.LayoutParams lp = super.generateLayoutParams(c, attrs);
                int deviceWidth = dm.widthPixels;
                int deviceHeight = dm.heightPixels;
                if (DeviceUtils2.isTablet()) {
                    // Square items on tablets
                    Math.max(deviceWidth, deviceHeight);
                    lp.height = lp.width;
                } else if (deviceWidth > deviceHeight) {
                    // Landscape phone: 4.5 items across the shorter screen side
                    int min = Math.min(deviceWidth, deviceHeight);
                    // Example: a 2400x1080 landscape phone gives 1080 / 4.5 = 240 px square items;
                    // portrait phones keep the inflated layout params unchanged.
                    lp.width = (int) ((min) / 4.5f);
                    lp.height = lp.width;
                }

                return lp;
            }
        });
        adapter = new ParentalLimitAdapter(R.layout.item_parental_limit);
        // 18 dp of space below each item only; SpacesItemDecoration sets no other side.
        mRvContent.addItemDecoration(new SpacesItemDecoration(DeviceUtils2.dpToPx(context, 18.0F)));
        mRvContent.setAdapter(adapter);
    }

    private void onLevelSelected(ClassificationResp.ResultsBean.ClassificationBean classificationBean) {
        selectedLevel = classificationBean.getLabel();
        // Without a save button, a tap commits the level immediately.
        if (mBtnSaveChanges == null) {
            saveChanges();
        }
        else if((mBtnSaveChanges != null) && (selectedLevel != null)){
            mBtnSaveChanges.setEnabled(!TextUtils.isEmpty(adapter.getSelectedLabel()));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save_changes:
                saveChanges();
                break;

            case R.id.ib_back:
                onClickBackButton("Change Parental Limit", "Change Parental Limit");
                break;
        }
    }

    /**
     * Builds the request, or takes the no-PIN route, from selectedLevel, pin and whereToLogin.
     * Each step that can fail reports through a toast or leaves the screen as it is.
     */
    private void saveChanges() {
        if (TextUtils.isEmpty(selectedLevel)) {
            selectedLevel = parentalLimit;
        }
        final UpdateParentalControlRequest request = new UpdateParentalControlRequest();
        request.setMultiProfileId("0");
        request.setOldParentalControlPin(pin);
        // Old and new PIN are the same, so the request changes only the limit, not the PIN.
        request.setNewParentalControlPin(pin);
        // Without a PIN, no update is sent from here; the level is handed to another screen or to
        // the calling activity.
        if (TextUtils.isEmpty(pin)) {
            if ("jump_form_edit_profile".equals(whereToLogin)) {
                String session_token = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "session_token", "");
                // 第一次设置parental control
                subscribeNetworkTask(parentalControlModel.getParentalControl2(session_token), new DefaultObserver<ParentalControlResp>() {
                    @Override
                    public void onSuccess(ParentalControlResp parentalControlResp) {
                        // Precedence is (code "1" and parental control not "false") or tablet:
                        // either case goes to PIN verification with the chosen level; otherwise
                        // the user goes to set a new PIN.
                        if ("1".equals(parentalControlResp.getResponseCode()) && !"false".equals(parentalControlResp.getParentalControl()) || DeviceUtils2.isTablet()) {
                            start(VerifyCurrentPinFragment.newInstanceWithLimit("type_change_pin", selectedLevel, "jump_form_edit_profile"));
                        } else {
                            start(UpdateParentalPinFragment.newInstance(selectedLevel, null, "jump_form_edit_profile"));
                        }
                    }
                });
            } else {
                // The level goes back to the caller under "type_create_pin" with RESULT_OK; if the
                // activity is already gone, nothing happens.
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    Intent intent = new Intent();
                    intent.putExtra("type_create_pin", selectedLevel);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
            }
            return;
        }
        // This is empty only if both selectedLevel and parentalLimit were empty, and then parental
        // control is switched off.
        if (!TextUtils.isEmpty(selectedLevel)) {
            request.setParentalControl("true");
            request.setParentalControlLevel(selectedLevel);
        } else {
            request.setParentalControl("false");
        }
        request.setLang(LanguageHelper.getDefaultLanguageTag());
        setLoadingVisibility(true);

        // The update is sent only after the session token arrives: map attaches it to the request,
        // and flatMap swaps in the update call.
        subscribeNetworkTask(
                GeogModel.getInstance().getSessionToken()
                        .map(token -> attachSessionToken(request, token))
                        .flatMap(this::sendUpdateRequest),
                new DefaultObserver<UpdateParentalControlResp>() {
                    @Override
                    public void onSuccess(UpdateParentalControlResp resp) {
                        // The code is compared case-insensitively with "1"; other codes show the
                        // server message and stay on this screen.
                        if (resp.getResponseCode().equalsIgnoreCase("1")) {
                            // Braze currentUserProfile
                            if (!TextUtils.isEmpty(selectedLevel)) {
                                BrazeUser currentUser = Braze.getInstance(MyApplication.getAppContext()).getCurrentUser();
                                if (currentUser != null) {
                                    BrazeUserAttributes.setAttribute(currentUser, "parental_control_level", selectedLevel);
                                }
                            }

                            // Edit-profile entry opens the success screen with the current title.
                            // More entry shows a toast, then posts an empty response event on
                            // tablets or goes back on phones. Any other entry posts the server
                            // response on tablets and goes back inside MoreSettingActivity (or
                            // shows a dialog elsewhere); on phones it goes back.
                            if ("jump_form_edit_profile".equals(whereToLogin)) {
                                start(EditSuccessFragment.newInstance(!TextUtils.isEmpty(mTvTitle.getText()) ? mTvTitle.getText().toString() : ""));
                            } else if ("jump_from_more".equals(whereToLogin)) {
                                ToastUtils.showToast(getString(R.string.changes_saved_toast));
                                if (DeviceUtils2.isTablet()) {
                                    EventBus.getDefault().post(new UpdateParentalControlResp());
                                } else {
                                    onClickBackButton();
                                }
                            } else {
                                if (DeviceUtils2.isTablet()) {
                                    EventBus.getDefault().post(resp);
                                    if (getActivity() instanceof MoreSettingActivity) {
                                        onClickBackButton("Change Parental Limit", "Change Parental Limit");
                                    } else {
                                        showSaveSuccessDialog();
                                    }

                                } else {
                                    onClickBackButton("Change Parental Limit", "Change Parental Limit");
                                }
                            }
                        } else {
                            ToastUtil.showToastMessage(resp.getMessage());
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        setLoadingVisibility(false);
                    }
                });
    }

    private void showSaveSuccessDialog() {
        FragmentActivity activity = getActivity();
        // Assumes the fragment is still attached; getActivity is not null-checked here.
        FragmentManager fm = activity.getSupportFragmentManager();
        MessageDialogFragment dialog = MessageDialogFragment.newInstance(getString(R.string.save_changes_successfully));
        dialog.show(fm, "message");
    }

    /**
     * The throws clause fits RxJava 2's Function.apply, which is allowed to throw, so it can be
     * used from the map lambda.
     */
    private UpdateParentalControlRequest attachSessionToken(UpdateParentalControlRequest request, String token) throws Exception {
        request.setSessionToken(token);
        request.setChannelPartnerID((String) SharedPrefs.getPreference(mContext, "HBO_Asia", ""));
        return request;
    }

    private ObservableSource sendUpdateRequest(UpdateParentalControlRequest request)
            throws Exception {
        // Its emissions reach the DefaultObserver in saveChanges as UpdateParentalControlResp.
        return parentalControlModel.updateParentalControl2(request);
    }

    private int findSelectedIndex(List<ClassificationResp.ResultsBean.ClassificationBean> classification, int defaultIndex) {
        // Starts at the last index (0 for lists of zero or one entry); the first label equal to
        // parentalLimit, ignoring case, replaces it. Example: 5 labels, no match, defaultIndex 3
        // gives min(4, 3) = 3.
        int selectedIndex = classification.size() > 1 ? classification.size() - 1 : 0;
        for (int i = 0; i < classification.size(); i++) {
            String label = classification.get(i).getLabel();
            if (label.equalsIgnoreCase(parentalLimit)) {
                selectedIndex = i;
                break;
            }
        }

        // defaultIndex comes in as the highest index allowed, so this keeps the selection inside
        // the list and under the age cap.
        selectedIndex = Math.min(selectedIndex, defaultIndex);
        return selectedIndex;
    }

    /**
     * Every back route sets result code 12001 on the activity before the base handling; this
     * differs from the RESULT_OK set when a level is returned in saveChanges.
     */
    @Override
    public void onClickBackButton() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.setResult(12001);
        }

        super.onClickBackButton();
    }
    @Override
    public void onClickBackButton(String name, String location) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.setResult(12001);
        }
        super.onClickBackButton(name, location);
    }

    @Override
    public boolean onBackPressedSupport() {
        // The analytics back event is sent before the result code is set and the base class
        // handles the press.
        new BackEventAction("Change Limit", "Change Limit").sendEvents();
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.setResult(12001);
        }

        return super.onBackPressedSupport();
    }


     /**
      * Adds a fixed gap under each grid item; outRect keeps zero for the left, top and right
      * sides.
      */
     public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        SpacesItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                   @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            outRect.bottom = spacing;
        }
    }
}
