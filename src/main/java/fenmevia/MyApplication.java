/*
 * Runs process-wide startup when the application is created and exposes the instance through a
 * static accessor. In order, it configures analytics, builds the traditional/simplified
 * translation dictionary, registers for push, loads the full-screen ad, starts paper state,
 * initializes feedback, starts the alarm and sets up the customer-service chat client. The chat
 * setup also installs a notification provider and an incoming-message listener. getInstance
 * returns null until onCreate has run.
 */
package fenmevia;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.ChatManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.easeui.Notifier;
import com.hyphenate.helpdesk.easeui.UIProvider;
import com.hyphenate.helpdesk.easeui.util.CommonUtils;
import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.util.List;

import fenmevia.qiming.FullScreenAd;
import fenmevia.qiming.R;
import fenmevia.qiming.push.MyPushIntentService;
import fenmevia.service.Alarm;
import fenmevia.ui.kefu.KefuChatActivity;
import fenmevia.ui.kefu.Preferences;
import fenmevia.ui.paper.PaperUI;
import fenmevia.util.MyUtil;
import fenmevia.utilies.Translation;

public class MyApplication extends Application {

    public static final String IMNumber = "support@mail.example";
    public static final boolean IsAppFree = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // This is set before any other setup, so getInstance returns this object for everything
        // that runs afterwards.
        instance = this;

        //umeng
        OnlineConfigAgent.getInstance().updateOnlineConfig(this);
        // Analytics debug logging and automatic activity duration tracking are both turned off,
        // and the normal scenario type is selected.
        MobclickAgent.setDebugMode(false);
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);

        // Builds Translation's dictionary from the fan and jian raw resources.
        Translation.InitDictionary(R.raw.fan, R.raw.jian, MyApplication.this);

        pushRegister(this);

        FullScreenAd.load(this);

        // Paper state startup is wrapped so that an exception there is printed and the remaining
        // setup still runs.
        try {
            PaperUI.startPaperState(this, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        feedback();

        //闹钟
        Alarm.startAlarm(this);


        kefu();
    }

    /**
     * Sets up the chat client only when MyUtil.isMyProcess is true. The UI provider, preferences,
     * notifier and message listener are configured only if the client's init returns true.
     */
    private void kefu(){

        if (MyUtil.isMyProcess(this)) {
            //在一个app中一次即可
            ChatClient.Options options = new ChatClient.Options();
            options.setAppkey("YOUR_APP_KEY");
            options.setTenantId("YOUR_TENANT_ID");
            // 调用init方法初始化sdk
            boolean inited = ChatClient.getInstance().init(this, options);
            if(inited){
                UIProvider.getInstance().init(this);
                // 关闭debug模式
                ChatClient.getInstance().setDebugMode(false);
                Preferences.init(this);

                UIProvider uiProvider = UIProvider.getInstance();
                uiProvider.init(this);


                Notifier notifier = uiProvider.getNotifier();
                // Notifications are tinted with the app's primary color, and their title and
                // summary strings pass through MyUtil.TranslateChar.
                notifier.setNotificationColor(getResources().getColor(R.color.colorPrimary));
                notifier.setNotificationInfoProvider(new Notifier.NotificationInfoProvider() {
                    @Override
                    public String getTitle(Message message) {
                        return MyUtil.TranslateChar("客服", MyApplication.this);
                    }

                    @Override
                    public int getSmallIcon(Message message) {
                        return R.drawable.ic_app_logo;
                    }

                    @Override
                    public String getDisplayedText(Message message) {
                        // 设置状态栏的消息提示，可以根据message的类型做相应提示
                        String ticker = CommonUtils.getMessageDigest(message, MyApplication.this);
                        // Text message digests have bracketed 2–3 character codes replaced, so
                        // "hi[abc]" shows as "hi[表情]". The result is prefixed with the service
                        // label.
                        if(message.getType() == Message.Type.TXT){
                            ticker = ticker.replaceAll("\\[.{2,3}\\]", "[表情]");
                        }
                        return "客服: " + ticker;
                    }

                    @Override
                    public String getLatestText(Message message, int fromUsersNum, int messageNum) {
                        return MyUtil.TranslateChar("收到一条新消息", MyApplication.this);
                    }

                    @Override
                    public Intent getLaunchIntent(Message message) {
                        // Tapping the notification opens KefuChatActivity addressed to the
                        // message's sender, with user nicknames hidden.
                        return new IntentBuilder(MyApplication.this)
                                .setTargetClass(KefuChatActivity.class)
                                .setServiceIMNumber(message.getFrom())
                                .setShowUserNick(false).build();
                    }
                });

                ChatClient.getInstance().chatManager().addMessageListener(new ChatManager.MessageListener() {
                    @Override
                    public void onMessage(List<Message> msgs) {

                        // Only the first message of each batch is examined; if its user name is
                        // not 32 characters long, all conversations are marked read.
                        final Message msg = msgs.get(0);
                        if(msg.getUserName().length()!= 32){
                            EMClient.getInstance().chatManager().markAllConversationsAsRead();
                            Handler handler = new Handler(MyApplication.this.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {

                                }
                            });
                        }
                    }

                    @Override
                    public void onCmdMessage(List<Message> list) {

                    }

                    @Override
                    public void onMessageStatusUpdate() {

                    }

                    @Override
                    public void onMessageSent() {

                    }
                });



            }
        }
    }
    private void feedback(){
        /**
         * 在app中初始化，整个app中初始化一次即可
         */
        FeedbackAPI.init(this, "YOUR_FEEDBACK_APP_KEY");
    }
    /**
     * Turns push debug mode off, routes incoming pushes to MyPushIntentService and registers. The
     * callback prints the device token on success and does nothing on failure.
     */
    private void pushRegister(Context context){
        PushAgent mPushAgent = PushAgent.getInstance(context);
        //推送
        mPushAgent.setDebugMode(false);
        mPushAgent.setPushIntentServiceClass(MyPushIntentService.class);
        //注册推送服务，每次调用register方法都会回调该接口
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                System.out.println("======deviceToken："+deviceToken);
            }
            @Override
            public void onFailure(String s, String s1) {
            }
        });
    }

    /**
     * Static reference assigned in onCreate; it is null until the framework has created the
     * application.
     */
    private static MyApplication instance;
    public static MyApplication getInstance() {
        return instance;
    }

}
