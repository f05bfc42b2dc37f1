package com.welbetec.city;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welbetec.city.utils.SingleLineTextView;
import com.yy.mobile.rollingtextview.RollingTextView;

import app.feed.AboutClickListener;
import app.feed.TermsClickListener;
import app.feed.AlertDatabaseHelper;
import app.feed.ApiClient;
import app.feed.BadgeView;
import app.feed.BannerRotationTask;
import app.feed.ExitClickListener;
import app.feed.HomeContactClickListener;
import app.feed.HomeBalanceClickListener;
import app.feed.HomeArrayCallback;
import app.feed.HomeMenuListener;
import app.feed.HomeBitcoinClickListener;
import app.feed.HomeCoinClickListener;
import app.feed.HomeDollarClickListener;
import app.feed.HomeNewsClickListener;
import app.feed.HomeNotificationsClickListener;
import app.feed.HomeObjectCallback;
import app.feed.HomeSwipeListener;
import app.feed.ImageFadeListener;
import app.feed.JsonArrayCallback;
import app.feed.NotificationsListHandler;
import app.feed.PricesHandler;
import app.feed.ShopInfoHandler;

import okhttp3.Request;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class HomeActivity extends AppCompatActivity {

    public TextView updateText; public RollingTextView timeText;
    public Handler timeHandler = new Handler();
    public RecyclerView recyclerView; public ImageView sliderView;
    public RateAdapter rateAdapter; public ArrayList<Rate> rates;
    public static ApiClient client;

    /** The slider's listener: HomeArrayCallback hands it the parsed array, or null. */
    public interface ArrayCallback extends ApiClient.ResponseListener {
        void onArrayLoaded(org.json.JSONArray jsonArray);
    }
    public static class Rate implements Parcelable {

        public String code, price, name, summary, trend;
        public Rate() {}

        @Override public int describeContents() { return 0; }

        @Override public void writeToParcel(Parcel out, int flags) {
            out.writeString(this.code);
            out.writeString(this.price);
            out.writeString(this.name);
            out.writeString(this.summary);
            out.writeString(this.trend); }
        public static final Parcelable.Creator<Rate> CREATOR = new Parcelable.Creator<Rate>() {
            @Override public Rate createFromParcel(Parcel in) { return new Rate(in); }
            @Override public Rate[] newArray(int size) { return new Rate[size];
            }};
        private Rate(Parcel in) {
            this.code = in.readString();
            this.price = in.readString();
            this.name = in.readString();
            this.summary = in.readString();
            this.trend = in.readString();
        }

    }

    public class RateAdapter extends RecyclerView.Adapter {

        public ArrayList<Rate> rateList;

        public class RateViewHolder extends RecyclerView.ViewHolder {

            public TextView nameView; public TextView priceView;

            public RateViewHolder(View itemView) {
                super(itemView);
                this.nameView = (TextView) itemView.findViewById(R.id.tv_name);
                this.priceView = (TextView) itemView.findViewById(R.id.tv_price);
                LinearLayout lay_item = (LinearLayout) itemView.findViewById(R.id.lay_item);
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(nameView,10,19,1,2);
            }

        }

        public RateAdapter(ArrayList<Rate> rateList, Context context) {

            this.rateList = rateList;
        }

        @Override
        public RateAdapter.RateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView; RateAdapter.RateViewHolder vh;
             switch (viewType) {
                 case 0: itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_blue, parent, false);
                     vh = new RateAdapter.RateViewHolder(itemView); break;
                 default: itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gold, parent, false);
                     vh = new RateAdapter.RateViewHolder(itemView); break; } return vh;
        }

        @Override
        public int getItemViewType(int position) {

            if(position>1){
                return 0;
            }else{
                return 1;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            RateAdapter.RateViewHolder holder = (RateAdapter.RateViewHolder) viewHolder;
            Rate rate = rateList.get(i);
            holder.priceView.setText(rate.price);
            holder.nameView.setText(rate.name);

            if(rate.trend.equals("low")){
                holder.priceView.setTextColor(Color.parseColor("#e40000"));
            }else if(rate.trend.equals("high")) {
                holder.priceView.setTextColor(Color.parseColor("#14a500"));
            }else if(i<2){
                holder.priceView.setTextColor(Color.parseColor("#ffbf2f"));
            }else{
                holder.priceView.setTextColor(Color.parseColor("#916903"));
            }

            //check gold 18k for alert sound
            if (rate.code.equals("geram18_in_shiraz")) {

                //set sound alert if price changed
                if (lastAlertedPrice.equals("")) {
                    lastAlertedPrice = rate.price;
                } else {

                    if (!lastAlertedPrice.equals(rate.price)) {

                        try {
                            Uri notification = RingtoneManager.getDefaultUri(
                                    RingtoneManager.TYPE_NOTIFICATION);
                            Ringtone r = RingtoneManager
                                    .getRingtone(getApplicationContext(),
                                            notification);
                            r.play();
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        lastAlertedPrice = rate.price;
                    }
                }
            }

        }

        @Override
        public int getItemCount() {

            return rateList == null ? 0 : rateList.size();
        }

    }

    public ArrayList<NotificationsActivity.NotificationItem> notifications;
    public String lastAlertedPrice = "";
    public String[] sliderUrls;
    public TextView dateShamsiText, dateMiladiText;
    public SingleLineTextView shopNameText;
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home); App.currentActivity = this;

        timeText = findViewById(R.id.tv_time); toolbarLayout = findViewById(R.id.lay_toolbar);
        updateText = findViewById(R.id.stv_update); recyclerView = findViewById(R.id.recyclerview);
        sliderView = findViewById(R.id.slider); notifyImage = findViewById(R.id.img_notify);
        dateShamsiText = findViewById(R.id.tv_date); dateMiladiText = findViewById(R.id.tv_date_en);
        shopNameText = findViewById(R.id.txtShopName);

        //handle notification list
        notifyImage.setOnClickListener(new View.OnClickListener() {public void onClick(View v) {
            Intent intent = new Intent(HomeActivity.this, NotificationsActivity.class);
            intent.putExtra("notifies",notifications); startActivity(intent);
        }});
        setupMenu(toolbarLayout);

        Bundle extras = getIntent().getExtras();
        ArrayList<Rate> exrates = extras.getParcelableArrayList("rates");
        if (exrates != null) {
            rates = extras.getParcelableArrayList("rates");
            updateText.setText("بروزرسانی : " + rates.get(0).summary);
        }

        rateAdapter = new RateAdapter(rates, this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setHasFixedSize(true); recyclerView.setAdapter(rateAdapter);
        recyclerView.setNestedScrollingEnabled(false);

        //we use this client for download prices, ... etc
        client = new ApiClient(this);
        NotificationsListHandler notificationsHandler = new NotificationsListHandler(this);
        Request notificationsRequest = new Request.Builder()
                .addHeader("Cache-Control", "no-cache")
                .url("https://service.example/app/api/notifications.php?r=" + new Random() + "&token=" + App.getToken())
                .build();
        client.httpClient.newCall(notificationsRequest).enqueue(new JsonArrayCallback(client, notificationsHandler));

        ApiClient.JsonCallback dateCallback = new ApiClient.JsonCallback() {
            @Override public void onJsonLoaded(org.json.JSONObject json) {
                // HomeObjectCallback hands over null when the request or its parsing failed
                if (json == null) return;
                try { String day = json.getString("day");
                    String shamsi_year = json.getString("shamsi_year");
                    String shamsi_month = json.getString("shamsi_month");
                    String shamsi_day = json.getString("shamsi_day");
                    String miladi = json.getString("miladi");
                    String miladi_day = json.getString("day_miladi");
                    shamsiDate = day + " " + shamsi_day + " " + shamsi_month + " " + shamsi_year;
                    miladiDate = miladi + " " + miladi_day;
                    runOnUiThread(new Runnable() {
                        @Override public void run() { dateShamsiText.setText(shamsiDate);
                            dateMiladiText.setText(miladiDate); }
                    });
                } catch (org.json.JSONException e) { e.printStackTrace(); }
            }
        };
        Request dateRequest = new Request.Builder()
                .addHeader("Cache-Control", "no-cache")
                .url("http://service.example/app/api/date.php?r=" + new Random())
                .build();
        client.httpClient.newCall(dateRequest).enqueue(new HomeObjectCallback(client, dateCallback));

        ApiClient.ResponseListener sliderListener = new ArrayCallback() {
            @Override
            public void onArrayLoaded(org.json.JSONArray jsonArray) {
                if (jsonArray != null) {
                    sliderUrls = new String[jsonArray.length()];
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            sliderUrls[i] = jsonArray.getJSONObject(i).getString("url");
                        } catch (org.json.JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sliderHandler.post(new BannerRotationTask(HomeActivity.this));
                            sliderView.setOnTouchListener(new HomeSwipeListener(HomeActivity.this));
                        }
                    });
                }
            }
        };
        Request sliderRequest = new Request.Builder()
                .addHeader("Cache-Control", "no-cache")
                .url("https://service.example/app/api/slider.php?r=" + new Random() + "&token=" + App.getToken())
                .build();
        client.httpClient.newCall(sliderRequest).enqueue(new HomeArrayCallback(client, sliderListener));

        //handle rolling time
        timeText.setAnimationDuration(300); SimpleDateFormat dfTime = new SimpleDateFormat("HH:mm:ss");
        timeHandler.post(new Runnable() {
            @Override
            public void run() { String currentTime = dfTime.format(new Date()); timeText.setText(currentTime);
                timeHandler.postDelayed(this, 1000); }
        });

        recyclerView.setFocusable(false); sliderView.requestFocus();
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(dateShamsiText, 14, 19, 1, 2);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(dateMiladiText, 14, 18, 1, 2);
    }

    public f.j.a.a.g_2 drawer;
    public float touchStartX, touchStartY;
    public float touchCurrentX, touchCurrentY;
    public float scrollDistance; public float touchEndX, touchEndY;
    public long touchStartTime, touchEndTime;
    // a touch on the slider shorter than this many ms is a swipe
    public long limit = 500;
    public int swipeThreshold = 100;
    public boolean menuOpen = false;
    public ImageView notifyImage; public RelativeLayout toolbarLayout; public int selectedIndex = -1;
    public Handler sliderHandler = new Handler();

    public final void setupMenu(View toolbar) {

        ImageView btn = findViewById(R.id.img_menu); FrameLayout root = findViewById(R.id.root);
        View menuLayout = LayoutInflater.from(this).inflate(R.layout.lay_menu, null);
        root.addView(menuLayout); View lay_close = menuLayout.findViewById(R.id.lay_close);
        f.j.a.a.g_2.a builder = new f.j.a.a.g_2.a(menuLayout, lay_close, btn);
        builder.f = 250; builder.d = toolbar; builder.g = true; builder.e = new HomeMenuListener(this);
        drawer = new f.j.a.a.g_2(builder, null);

        View contactItem= (View) menuLayout.findViewById(R.id.contact_item);
        contactItem.setOnClickListener(new HomeContactClickListener(this));

        View news_item= (View) menuLayout.findViewById(R.id.news_item);
        news_item.setOnClickListener(new HomeNewsClickListener(this));
        View bitcoin_item= (View) menuLayout.findViewById(R.id.bitcoin_item);
        bitcoin_item.setOnClickListener(new HomeBitcoinClickListener(this));
        View dollar_item= (View) menuLayout.findViewById(R.id.dollar_item);
        dollar_item.setOnClickListener(new HomeDollarClickListener(this));
        View gold_item= (View) menuLayout.findViewById(R.id.gold_item);
        gold_item.setOnClickListener(new HomeCoinClickListener(this));

        View status_item= (View) menuLayout.findViewById(R.id.status_item);
        status_item.setOnClickListener(new HomeBalanceClickListener(this));
        View notify_item= (View) menuLayout.findViewById(R.id.notify_item);
        notify_item.setOnClickListener(new HomeNotificationsClickListener(this));
        View about = (View) menuLayout.findViewById(R.id.about_item);
        about.setOnClickListener(new AboutClickListener(this));
        View rul = (View) menuLayout.findViewById(R.id.rul_item);
        rul.setOnClickListener(new TermsClickListener(this));
        View exit = (View) menuLayout.findViewById(R.id.exit_item);
        exit.setOnClickListener(new ExitClickListener(this));

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(menuOpen){ drawer.a(); return true; }
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public static void blinkImage(HomeActivity context, final ImageView imageView, final String newGifUrl) {
        Animation fadeOutAnimation = new AlphaAnimation(1.0f, 0.3f);
        fadeOutAnimation.setInterpolator(new AccelerateInterpolator());
        fadeOutAnimation.setDuration(300);
        fadeOutAnimation.setRepeatCount(0);
        Animation fadeInAnimation = new AlphaAnimation(0.3f, 1.0f);
        fadeInAnimation.setInterpolator(new DecelerateInterpolator());
        fadeInAnimation.setDuration(1000);
        fadeInAnimation.setRepeatCount(0);
        fadeOutAnimation.setAnimationListener(new ImageFadeListener(context, newGifUrl, imageView, fadeInAnimation));

        imageView.startAnimation(fadeOutAnimation);
    }


    public String shamsiDate = ""; public String miladiDate = "";
    public Timer refreshTimer;
    @Override
    public void onResume() { super.onResume();

        App.currentActivity = this;
        updateBadge();

        client.fetchBalance(new ShopInfoHandler(this));

        // a resume without a stop in between would otherwise leave the last timer running
        if (this.refreshTimer != null) {
            this.refreshTimer.cancel();
        }
        this.refreshTimer = new Timer();
        refreshTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                HomeActivity.client.fetchPrices(new PricesHandler(HomeActivity.this));
            }
        }, 0, 50000);

    }

    @Override
    public void onStop() {
        super.onStop();
        if (this.refreshTimer != null) {
            this.refreshTimer.cancel();
            this.refreshTimer.purge();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // the clock and the slider repost themselves; they end with the screen
        timeHandler.removeCallbacksAndMessages(null);
        sliderHandler.removeCallbacksAndMessages(null);
    }

    public void updateBadge() {
        // Get database reference
        AlertDatabaseHelper alertDatabaseHelper = new AlertDatabaseHelper(this);

        // Query unread count
        String selectQuery = "SELECT  * FROM alerts where visit = 0";
        Log.i("iselect",selectQuery);
        SQLiteDatabase db = alertDatabaseHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        int noReadcount = cursor.getCount();
        cursor.close();
        Log.i("count_noread", "" + noReadcount);

        // Query total count
        String selectQuery_ = "SELECT  * FROM alerts";
        SQLiteDatabase db_ = alertDatabaseHelper.getReadableDatabase();
        Cursor cursor_ = db_.rawQuery(selectQuery_, null);
        int allcount = cursor_.getCount();
        cursor_.close();
        alertDatabaseHelper.close();
        Log.i("count_", "" + allcount);

        // Remove existing badge if present
        if (badgeView != null && badgeView.getParent() != null) {
            ((ViewGroup) badgeView.getParent()).removeView(badgeView);
        }

        // Only show badge if count > 0
        if (noReadcount > 0) {
            BadgeView badge = new BadgeView(this);
            badge.textColor = Color.WHITE;
            badge.textPaint.setColor(Color.WHITE);
            badge.invalidate();

            // 20dp badge size
            FrameLayout.LayoutParams badgeParams = (FrameLayout.LayoutParams) badge.getLayoutParams();
            badgeParams.width = badge.dpToPx(20);
            badgeParams.height = badge.dpToPx(20);
            badge.setLayoutParams(badgeParams);

            badge.badgeColor = Color.RED;
            badge.backgroundPaint.setColor(Color.RED);
            badge.invalidate();

            // 12sp text size
            badge.textSize = (int) (badge.getContext().getResources().getDisplayMetrics().scaledDensity * 12 + 0.5F);
            badge.textPaint.setTextSize(badge.textSize);
            badge.invalidate();

            badge.gravity = Gravity.TOP | Gravity.RIGHT;
            FrameLayout.LayoutParams gravityParams = (FrameLayout.LayoutParams) badge.getLayoutParams();
            gravityParams.gravity = Gravity.TOP | Gravity.RIGHT;
            badge.setLayoutParams(gravityParams);

            badge.badgeCount = String.valueOf(noReadcount);
            badge.invalidate();
            badge.shape = 1;
            badge.invalidate();

            // 2dp offset from the target
            badge.offsetX = badge.dpToPx(2);
            badge.offsetY = badge.dpToPx(2);
            badge.invalidate();


            // wrap view in frame
            View wrappedTarget = notifyImage;
            if (badge.getParent() != null) {
                ((ViewGroup) badge.getParent()).removeView(badge);
            }

            if (wrappedTarget != null && wrappedTarget.getParent() instanceof FrameLayout && badge.visible) {
                ((FrameLayout) notifyImage.getParent()).addView(badge);
            } else if (wrappedTarget != null) {
                if (wrappedTarget.getParent() instanceof ViewGroup) {
                    ViewGroup parentContainer = ((ViewGroup) notifyImage.getParent());
                    int groupIndex = ((ViewGroup) notifyImage.getParent()).indexOfChild(notifyImage);
                    ((ViewGroup) notifyImage.getParent()).removeView(notifyImage);

                    // Wrap target in a FrameLayout
                    FrameLayout wrapContainer = new FrameLayout(badge.getContext());
                    ViewGroup.LayoutParams target = notifyImage.getLayoutParams();
                    int targetHeight = target.height;
                    int targetWidth = target.width;

                    FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(targetWidth, targetHeight);
                    int topMargin = 0;
                    int bottomMargin = 0;
                    int gravity = ((FrameLayout.LayoutParams) badge.getLayoutParams()).gravity;

                    // 设置目标 View 的高度根据徽章偏移量
                    if (targetHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
                        target.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        contentParams.topMargin = topMargin;
                        contentParams.bottomMargin = bottomMargin;
                    } else {
                        target.height = badge.offsetY + targetHeight + topMargin + bottomMargin;
                    }

                    int leftMargin = 0;
                    int rightMargin = 0;
                    if (targetWidth == ViewGroup.LayoutParams.WRAP_CONTENT) {
                        target.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        contentParams.leftMargin = leftMargin;
                        contentParams.rightMargin = rightMargin;
                    } else {
                        target.width = badge.offsetX + targetWidth + leftMargin + rightMargin;
                    }

                    wrapContainer.setLayoutParams(target);

                    // 调整目标 View 的布局位置
                    switch (gravity) {
                        case Gravity.TOP | Gravity.RIGHT:
                        case Gravity.RIGHT:
                        case Gravity.TOP:
                            wrappedTarget.setPadding(leftMargin, badge.offsetY + topMargin,
                                    badge.offsetX + rightMargin, bottomMargin);
                            contentParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
                            break;

                        case Gravity.TOP | Gravity.LEFT:
                        case Gravity.LEFT:
                            wrappedTarget.setPadding(badge.offsetX + leftMargin,
                                    badge.offsetY + topMargin,
                                    rightMargin, bottomMargin);
                            contentParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                            break;

                        case Gravity.BOTTOM | Gravity.LEFT:
                            wrappedTarget.setPadding(badge.offsetX + leftMargin, topMargin,
                                    rightMargin, badge.offsetY + bottomMargin);
                            contentParams.gravity = Gravity.RIGHT | Gravity.TOP;
                            break;

                        case Gravity.BOTTOM | Gravity.RIGHT:
                            wrappedTarget.setPadding(leftMargin, topMargin,
                                    badge.offsetX + rightMargin, badge.offsetY + bottomMargin);
                            contentParams.gravity = Gravity.LEFT | Gravity.TOP;
                            break;

                        default:
                            wrappedTarget.setPadding(leftMargin, badge.offsetY + topMargin,
                                    badge.offsetX + rightMargin, bottomMargin);
                            contentParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
                            break;
                    }

                    wrappedTarget.setLayoutParams(contentParams);
                    // 将目标 View 添加回容器中
                    wrapContainer.setId(wrappedTarget.getId());
                    wrapContainer.addView(wrappedTarget);
                    wrapContainer.addView(badge);
                    parentContainer.addView(wrapContainer, groupIndex);
                    badge.visible = true;
                } else if (wrappedTarget.getParent() == null) {
                    Log.e("badgeview", "View must have a parent");
                }
            }

            badgeView = badge;
        }
    }
    public BadgeView badgeView;

}
