/*
 * A side-drawer fragment shows the user's nickname, masked phone number and avatar, read from the
 * accountData SharedPreferences, and routes menu taps to other activities. onCreateView builds the
 * two dialogs, binds the views and click handlers, then calls refreshUserInfo. Some items open
 * their activity only when loginStatus is 1 and otherwise show the login dialog. Three items
 * always show the feature dialog. Settings is started for a result, and onActivityResult re-reads
 * the preferences and refreshes the header when the login status and result code match. The host
 * must implement OnFragmentInteractionListener, or onAttach throws.
 */
package com.dravaria.xiaochen.zbikestation.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravaria.xiaochen.zbikestation.R;
import com.dravaria.xiaochen.zbikestation.context.AppContext;
import com.dravaria.xiaochen.zbikestation.entity.RequestConfig;
import com.dravaria.xiaochen.zbikestation.entity.RequestData;
import com.dravaria.xiaochen.zbikestation.ui.activity.LoginActivity;
import com.dravaria.xiaochen.zbikestation.ui.activity.RouteActivity;
import com.dravaria.xiaochen.zbikestation.ui.activity.SettingActivity;
import com.dravaria.xiaochen.zbikestation.ui.activity.ShareFriendActivity;
import com.dravaria.xiaochen.zbikestation.ui.activity.UserCenterActivity;
import com.dravaria.xiaochen.zbikestation.ui.activity.UserMoneyActivity;
import com.dravaria.xiaochen.zbikestation.ui.customview.CircleImg;
import com.dravaria.xiaochen.zbikestation.ui.customview.MessageDialog;
import com.dravaria.xiaochen.zbikestation.utils.Logger;
import com.dravaria.xiaochen.zbikestation.utils.SecureCipher;
import com.dravaria.xiaochen.zbikestation.worker.UserAccountWorker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SlidFragment extends Fragment {
    /**
     * Bundle keys that newInstance writes and onCreate reads back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String param1Value;
    private String param2Value;

    /**
     * Set in onAttach and cleared in onDetach; dispatchUri does nothing while this is null.
     */
    private OnFragmentInteractionListener listener;

    private RelativeLayout moneyBagLayout;
    private RelativeLayout routeLayout;
    private RelativeLayout cardLayout;
    private RelativeLayout payLayout;
    private RelativeLayout stopCarPayLayout;

    private RelativeLayout settingLayout;

    private RelativeLayout inviteFriendLayout;

    private TextView titleText;

    private RequestData.LatelyRentBikeRecordData latelyRentBikeRecord;

    private RequestConfig.LatelyRentBikeConfig latelyRentBikeConfig;

    private UserAccountWorker userAccountWorker;

    private CircleImg userIconView;
    private TextView levelCreditText;
    private TextView loginText;
    private TextView nickNameView;

    private SharedPreferences accountPrefs;

    private String nickName;
    private String userHeadImage;
    private String userPhone;
    /**
     * Only 1 counts as logged in for the gated menu items. Any other value, including the default
     * 0 returned when the key is absent, leads to the login dialog.
     */
    private int loginStatus;
    private String rentTradeNo;
    private String userId;

    /**
     * Both dialogs share dialogClickListener, which tells them apart by the style number passed at
     * construction: 3 here, 1 for featureDialog.
     */
    private MessageDialog loginDialog;
    private MessageDialog.DialogClickListener dialogClickListener;


    private MessageDialog featureDialog;

    private ImageView arrowImage;

    /**
     * The values go into the arguments Bundle rather than fields, so they survive when the
     * framework recreates the fragment through the empty constructor.
     */
    public static SlidFragment newInstance(String param1, String param2) {
        SlidFragment fragment = new SlidFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework calls this no-argument constructor when it recreates the fragment.
     */
    public SlidFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log("5252","SlideFragment:onCreate");
        // Arguments are null when the fragment was built with the constructor instead of
        // newInstance, so both values then stay null.
        if (getArguments() != null) {
            param1Value = getArguments().getString(ARG_PARAM1);
            param2Value = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.log("5252","SlideFragment:onCreateView");
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.slid_fragment_view,container,false);
        // This must run before the click handlers below can fire, because they call show() on
        // loginDialog and featureDialog. It uses getActivity(), which is available here because
        // onAttach has already run.
        initDialogs();
        userIconView = (CircleImg) rootView.findViewById(R.id.image_user_icon);
        arrowImage = (ImageView) rootView.findViewById(R.id.imageView2);
        moneyBagLayout = (RelativeLayout) rootView.findViewById(R.id.relat_moneybag);
        routeLayout = (RelativeLayout) rootView.findViewById(R.id.relat_myroute);
        cardLayout = (RelativeLayout) rootView.findViewById(R.id.relat_mycard);
        payLayout = (RelativeLayout) rootView.findViewById(R.id.relat_payorger);
        stopCarPayLayout = (RelativeLayout) rootView.findViewById(R.id.relat_stopcar_pay);
        inviteFriendLayout = (RelativeLayout) rootView.findViewById(R.id.invite_friend);
        settingLayout = (RelativeLayout) rootView.findViewById(R.id.relat_setting);
        nickNameView = (TextView) rootView.findViewById(R.id.textView);
        loginText = (TextView) rootView.findViewById(R.id.text_main_login);
        // LoginActivity is started without a result here, so returning from it does not reach
        // onActivityResult. The header changes only the next time refreshUserInfo runs.
        loginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), LoginActivity.class);
                startActivity(intent);
            }
        });
        levelCreditText = (TextView) rootView.findViewById(R.id.text_level_credit);
        moneyBagLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Wallet, routes and the avatar share this gate: loginStatus 1 opens the activity,
                // and any other value shows the login prompt.
                if(loginStatus==1){
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), UserMoneyActivity.class);
                    startActivity(intent);
                }else{
                    loginDialog.show();
                }



            }
        });
        routeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(loginStatus==1){
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), RouteActivity.class);
                    startActivity(intent);
                }else{
                    loginDialog.show();
                }
            }
        });
        // Card, payment and parking-payment items show the feature dialog whatever the login
        // state.
        cardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                featureDialog.show();
            }
        });
        userIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(loginStatus==1){
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), UserCenterActivity.class);
                    startActivity(intent);
                }else{
                    loginDialog.show();
                }



            }
        });
        settingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.setClass(getActivity(), SettingActivity.class);
                // Request code 2 is only logged in onActivityResult. The refresh decision there
                // depends on the result code and the stored login status.
                startActivityForResult(intent,2);

            }
        });
        payLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                featureDialog.show();
            }
        });

        stopCarPayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                featureDialog.show();
            }
        });

        // Inviting friends is not gated on loginStatus.
        inviteFriendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), ShareFriendActivity.class);
                startActivity(intent);

            }
        });
        // This runs after every view is bound, because refreshUserInfo writes into nickNameView,
        // levelCreditText, userIconView and loginText.
        refreshUserInfo();

        return rootView;
    }

    private void  initDialogs(){
        this.dialogClickListener = new MessageDialog.DialogClickListener() {
            @Override
            public void onClick(Dialog dialog, boolean isPositiveBtn, int dialogStyle) {
                // The isPositiveBtn argument is ignored, so any button acts on the style alone.
                // Style 3 dismisses the prompt and opens login, style 1 only dismisses, and other
                // styles do nothing.
                if (dialogStyle == 3) {
                    loginDialog.dismiss();
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent);

                }
                if (dialogStyle == 1) {
                    featureDialog.dismiss();

                }
            }
        };
        this.loginDialog = new MessageDialog(this.getActivity(),R.style.dialog,3,"提示：","请先登录或注册！","确定",this.dialogClickListener);
        this.featureDialog = new MessageDialog(this.getActivity(),R.style.dialog,1,"此功能尚未开放！","确定",this.dialogClickListener);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The preferences are read fresh here instead of trusting the fields, since the started
        // activity may have changed them.
        accountPrefs = this.getActivity().getSharedPreferences("accountData",Context.MODE_PRIVATE);
        loginStatus = accountPrefs.getInt("loginStatus",0);
        rentTradeNo = accountPrefs.getString("rentTradeNo",null);
        userId = accountPrefs.getString("userId",null);
        Logger.log("5588","loginStatus"+loginStatus);
        Logger.log("5588","resultCode"+resultCode);
        Logger.log("5588","requestCode"+requestCode);
        // The header refreshes only for loginStatus 1 with resultCode 1, or loginStatus 0 with
        // resultCode 2. For example, loginStatus 1 with resultCode 2 leaves the header unchanged.
        if(loginStatus==1&&resultCode==1){
            refreshUserInfo();
        }
        if(loginStatus==0&&resultCode==2){
            refreshUserInfo();
        }




    }
    /**
     * Needs the fragment attached and onCreateView finished, since it calls getActivity() and
     * writes into the bound views. It reloads every value from accountData on each call.
     */
    public void refreshUserInfo(){
        accountPrefs = this.getActivity().getSharedPreferences("accountData",Context.MODE_PRIVATE);
        nickName = accountPrefs.getString("nickName",null);
        userHeadImage = accountPrefs.getString("userHeadImage",null);

        SecureCipher secureCipher = new SecureCipher(this.getActivity());
        secureCipher = SecureCipher.getInstance(this.getActivity());
        // The phone number is stored encrypted under userPhonenum and is decrypted with the
        // instance returned by getInstance.
        userPhone = secureCipher.decrypt(accountPrefs.getString("userPhonenum", null));
        loginStatus = accountPrefs.getInt("loginStatus",0);
        nickNameView.setText(nickName);

        // Characters 3 to 6 are replaced with four asterisks, so 12345678901 becomes 123****8901.
        // The decrypted value needs at least 7 characters, or substring throws.
        if(userPhone!=null){
            // Mask the middle digits of the phone number
            String phone = userPhone.substring(0,3)+"****"+userPhone.substring(7);
            levelCreditText.setText(phone);
        }else{
            levelCreditText.setText("");

        }

        ImageLoader imageLoader;
        // A null or empty URI, or a failed load, shows default_head_icon instead. Memory and disk
        // caching let repeated refreshes reuse the downloaded avatar.
        DisplayImageOptions displayImageOptions =  new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.default_head_icon)
                .showImageOnFail(R.mipmap.default_head_icon)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        Logger.log("6868","nickImage:"+userHeadImage);
        // displayImage on this singleton needs ImageLoader to have been initialised with a
        // configuration beforehand, or the library throws IllegalStateException.
        imageLoader = ImageLoader.getInstance();

        imageLoader.displayImage(userHeadImage,userIconView,displayImageOptions);
        userAccountWorker = new UserAccountWorker((AppContext)this.getActivity().getApplicationContext());
        // The login link shows only when loginStatus is 0 and no avatar URL is stored. For
        // example, status 0 with a stored image keeps it hidden. INVISIBLE keeps its layout space,
        // unlike GONE.
        if(loginStatus==0&&userHeadImage==null){
            loginText.setVisibility(View.VISIBLE);

        }else{
            loginText.setVisibility(View.INVISIBLE);
        }


    }
    /**
     * The host activity implements this interface, and dispatchUri forwards URIs to it.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
    public void dispatchUri(Uri uri){
        if (listener != null) {
            listener.onFragmentInteraction(uri);
        }

    }

    @Override
    public void onAttach(Context context) {
        Logger.log("5252","SlideFragment:onAttach");
        super.onAttach(context);


        // The cast is checked first so that a host without the interface fails at attach time with
        // a clear message.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference stops the fragment from holding the detached activity;
        // dispatchUri then does nothing.
        listener = null;
    }


}
