/*
 * Shows a full-screen grid of recommended apps read from an apps.json asset, with the host app's
 * label and a skip button across the top. onCreate builds every view in code, parses the JSON into
 * RecomEntity objects and drops packages already installed on the device. The surviving list feeds
 * AppListAdapter, and the item click listener reads that same list by position. Tapping a cell
 * either launches an installed app or opens its store page, while the skip button starts the
 * activity named by Config.getHomeActivity and finishes this one.
 */
package ad.activity;

import ad.Config;
import ad.Util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppListActivity extends Activity {
    /**
     * Filtered recommendation list; the adapter holds this same list object, so a grid position is
     * also a valid index here for the click listener.
     */
    private ArrayList<RecomEntity> appList;
    /**
     * First set from the package label in onCreate, then overwritten by parseApps with the JSON
     * "app_name"; only the first value reaches the title TextView.
     */
    private String appName;

    /**
     * Reads the label of the running package; returns "" if the package manager throws
     * NameNotFoundException.
     */
    private static String getAppLabel(Context context) {
        PackageManager pms = context.getPackageManager();
        String packageName = context.getPackageName();

        ApplicationInfo metaInfo = null;
        String applicationName = "";
        try {
            metaInfo = pms.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            applicationName = pms.getApplicationLabel(metaInfo).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return applicationName;
    }


    //过滤已安装好的应用
    private ArrayList<RecomEntity> filterInstalled(Context context, ArrayList<RecomEntity> appList) {
        // Collects the index of every recommended entry whose pkg equals an installed package
        // name, then removes those entries from the passed list in place and returns that same
        // list.
        ArrayList<Integer> indexToRemove = new ArrayList<>();
        //获得包管理器
        PackageManager pm = context.getPackageManager();
        //获得所有已安装的包
        List<PackageInfo> packages = pm.getInstalledPackages(0);

        if (packages != null) {
            //遍历应用
            for (int i = 0; i < appList.size(); i++) {
                //遍历已安装包
                for (int j = 0; j < packages.size(); j++) {
                    // The installed name is the receiver of equals, so an entry with a null pkg
                    // simply never matches and is kept.
                    if (packages.get(j).packageName.equals(appList.get(i).getPkg())) {
                        indexToRemove.add(i);
                    }
                }
            }
        }

        if (indexToRemove.size() > 0) {
            // Indices were collected in ascending order, so removing from the end keeps lower
            // indices valid: for indices [1, 3] in a five-item list, removing 3 first leaves item
            // 1 where it was, while removing 1 first would shift the old item 4 into slot 3.
            for (int i = indexToRemove.size() - 1; i >= 0; i--) {
                // intValue() selects the remove(int) overload; passing the Integer itself would
                // call remove(Object) and look for an Integer among RecomEntity objects, removing
                // nothing.
                appList.remove(indexToRemove.get(i).intValue());
            }
        }
        return appList;
    }

    /**
     * Closes a stream once its image is decoded; a null stream is skipped.
     */
    private static void closeStream(InputStream is) {
        if (is == null)
            return;
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses between launching and sending to a store page by whether getPackageInfo finds the
     * package; a NameNotFoundException leaves packageinfo null and takes the store path.
     */
    private void openApp(String packagename) {
        PackageInfo packageinfo = null;
        try {
            packageinfo = getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageinfo == null) {
            if (Util.DEBUG) {
                Log.e("openApp:", "正在启动浏览器或市场");
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + packagename));
            // resolveActivity checks that some activity handles the market scheme before starting
            // it, so startActivity is never called without a handler; otherwise the same intent is
            // retried with the https store address, and a toast is the last resort.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
                return;
            } else {
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packagename));
            }
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            } else {
                Toast.makeText(AppListActivity.this, "没浏览器,没市场", Toast.LENGTH_SHORT).show();

            }
        } else {
            // For an installed package, only launcher activities of that package are queried; if
            // the list is empty, nothing is started and the tap has no effect.
            Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
            resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            resolveIntent.setPackage(packageinfo.packageName);

            List<ResolveInfo> resolveinfoList = getPackageManager().queryIntentActivities(resolveIntent, 0);
            //获取第一个应用
            ResolveInfo resolveinfo = resolveinfoList.isEmpty() ? null : resolveinfoList.get(0);
            if (resolveinfo != null) {
                String packageName = resolveinfo.activityInfo.packageName;
                Intent launchIntent = getPackageManager().getLaunchIntentForPackage(packageName);
                startActivity(launchIntent);
            }
        }
    }


    @SuppressLint("AppCompatCustomView")
    private class MarqueeTextView extends TextView {

        public MarqueeTextView(Context context) {
            super(context);
        }

        @Override
        public boolean isFocused() {
            return true;
        }
    }

    /**
     * Holds one recommendation; icon already holds the path returned by Config.getSdkFilePath and
     * is later opened through the AssetManager in getView.
     */
    class RecomEntity {
        private String caption;
        private String icon;
        private String pkg;

        public RecomEntity(String caption, String icon, String pkg) {
            this.caption = caption;
            this.icon = icon;
            this.pkg = pkg;
        }

        public String getCaption() {
            return caption;
        }

        public String getIcon() {
            return icon;
        }

        public String getPkg() {
            return pkg;
        }

        @Override
        public String toString() {
            return "RecomEntity{" +
                    "caption='" + caption + '\'' +
                    ", icon='" + icon + '\'' +
                    ", pkg='" + pkg + '\'' +
                    '}';
        }
    }

    /**
     * Expects an object with "app_name" and an "appsdata" array whose elements carry "caption",
     * "icon" and "pkg". Any missing key throws JSONException, and entries added before it are
     * kept: a bad fourth element yields three entries, while a failure on "app_name" or "appsdata"
     * yields an empty list.
     */
    private List<RecomEntity> parseApps(String str) {
        List<RecomEntity> entities = new ArrayList<>();
        try {
            JSONObject jobj = new JSONObject(str);
            appName = jobj.getString("app_name");
            JSONArray installdata = jobj.getJSONArray("appsdata");
            for (int i = 0; i < installdata.length(); i++) {
                JSONObject obj = installdata.getJSONObject(i);

                String caption = obj.getString("caption");
                String icon = obj.getString("icon");
                icon = Config.getSdkFilePath(icon);
                String pkg = obj.getString("pkg");

                if (Util.DEBUG) {
                    Log.e("parseJsonFromApps:", "正在解析apps.json");
                }
                entities.add(new RecomEntity(caption, icon, pkg));
            }
        } catch (JSONException e) {
            if (Util.DEBUG) {
                Log.e("parseJsonFromApps:", "解析apps.json出错");
            }
            e.printStackTrace();
        }
        return entities;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window flags and requestWindowFeature are set before setContentView further down;
        // requesting a window feature after content is set throws.
        getWindow().setFlags(          //设置全屏
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);    //去掉Title

        LinearLayout applistRootLayout = new LinearLayout(this);
        AssetManager assetManager = getAssets();
        ClassLoader classLoader = getClass().getClassLoader();
        // This background is read from the class loader's resources under an "assets/" path, not
        // through the AssetManager used for start.png below.
        InputStream inputStreamBG = classLoader.getResourceAsStream("assets/nio/applist/layoutimg/recommend_1_bg.png");
        Drawable drawableBG = Drawable.createFromStream(inputStreamBG, "null");
        closeStream(inputStreamBG);
        applistRootLayout.setBackground(drawableBG);
        applistRootLayout.setOrientation(LinearLayout.VERTICAL);
        applistRootLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        //读取图片
        InputStream is = null;
        // If start.png cannot be opened, is stays null and is still passed to
        // Drawable.createFromStream and closeStream later; closeStream ignores a null stream.
        try {
            is = assetManager.open(Config.getSdkFilePath("applist/layoutimg/start.png"));
        } catch (IOException e) {
            if (Util.DEBUG) {
                Log.e("start.png", "null");
            }
            e.printStackTrace();
        }

        LinearLayout titleLayout = new LinearLayout(this);
        LinearLayout skipButtonLayout = new LinearLayout(this);
        LinearLayout marqueeLayout = new LinearLayout(this);
        LinearLayout appsLayout = new LinearLayout(this);
        GridView gridView = new GridView(this);


        // With a height of 0 and weights 1 here and 4 for appsLayout, the title row takes 1/5 of
        // the screen height and the grid takes 4/5.
        titleLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        applistRootLayout.addView(titleLayout);
        // Inside the title row, weights 4 and 1 split the width so the app name gets 4/5 and the
        // skip button 1/5, each centred in its part.
        marqueeLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 4));
        skipButtonLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        marqueeLayout.setGravity(Gravity.CENTER);
        skipButtonLayout.setGravity(Gravity.CENTER);
        titleLayout.addView(marqueeLayout);
        titleLayout.addView(skipButtonLayout);


        TextView appNameView = new TextView(this);
        appName = getAppLabel(this);
        appNameView.setText(appName);
        appNameView.setTextColor(Color.WHITE);
        appNameView.setTextSize(20f);
        marqueeLayout.addView(appNameView);


        //跳转到主界面按钮
        Button skipButton = new Button(AppListActivity.this);
        // The button is fixed at 70 by 28 units passed through Util.dpiToPixels, whatever the size
        // of the start.png image used as its background.
        skipButton.setLayoutParams(new LinearLayout.LayoutParams(Util.dpiToPixels(AppListActivity.this, 70), Util.dpiToPixels(AppListActivity.this, 28)));
        Drawable drawable = Drawable.createFromStream(is, "null");//从输入流中读取图片
        closeStream(is);
        skipButton.setBackground(drawable);
        skipButtonLayout.addView(skipButton);


        appsLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 4));
        // AUTO_FIT with a fixed column width lets the grid pick how many columns fit: after the
        // 10-unit left padding, a width of 350 holds 350 / 90 = 3 columns with no spacing between
        // them.
        gridView.setNumColumns(GridView.AUTO_FIT);
        gridView.setColumnWidth(Util.dpiToPixels(AppListActivity.this, 90));
        gridView.setPadding(Util.dpiToPixels(AppListActivity.this, 10), 0, 0, 0);
        appsLayout.addView(gridView);

        applistRootLayout.addView(appsLayout);

        setContentView(applistRootLayout);

        //跳转到首界面
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent homeIntent= null;
                try {
                    // Class.forName needs the fully qualified class name, so
                    // Config.getHomeActivity must supply one; a ClassNotFoundException only prints
                    // a trace.
                    Class homeActivity= Class.forName(Config.getHomeActivity());
                    if (Util.DEBUG) {
                        Log.e("onClick:", "正在跳转到主界面:"+homeActivity.toString());
                    }
                    homeIntent = new Intent(AppListActivity.this, homeActivity);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                // If the home class is not found, homeIntent stays null and no activity is started.
                if (homeIntent != null)
                    startActivity(homeIntent);
                // finish runs whether or not a home activity was started, so a tap on skip always
                // closes this screen.
                finish();
            }
        });

        // The JSON text is read as UTF-8 from a path built by Config.getSdkFilePath, in the same
        // way as the icon paths inside it.
        String jsonStr = Util.readAssetAsString(AppListActivity.this, Config.getSdkFilePath("applist/apps.json"), "utf-8");

        // The cast holds because parseApps always builds its result as an ArrayList, including the
        // empty list it returns on a parse error.
        appList = (ArrayList<RecomEntity>) parseApps(jsonStr);
        appList = filterInstalled(AppListActivity.this, appList);
        gridView.setAdapter(new AppListAdapter(AppListActivity.this, appList));

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItem returns null, so the item is looked up in appList directly; this works
                // only because the adapter was given this same list.
                openApp(appList.get(position).getPkg());
            }
        });
    }


    /**
     * Builds each grid cell entirely in code and keeps references to the parts that change per
     * position in a ViewHolder stored as the cell's tag, so recycled cells are only rebound.
     */
    class AppListAdapter extends BaseAdapter {
        private ArrayList<RecomEntity> items;
        private Context context;
        private ArrayList<Drawable> drawables;
        private RecomEntity currentItem;

        public AppListAdapter(Context context, ArrayList<RecomEntity> items) {
            this.context = context;
            this.items = items;
            loadDrawables();
        }

        /**
         * The six cell backgrounds are decoded once per adapter and shared by all cells, which
         * pick one by position in getView.
         */
        private void loadDrawables() {
            drawables = new ArrayList<>();

            Drawable drawable1 = Drawable.createFromStream(getClass().getClassLoader().getResourceAsStream("assets/nio/applist/layoutimg/applist1_bg_1.png"), "null");
            Drawable drawable2 = Drawable.createFromStream(getClass().getClassLoader().getResourceAsStream("assets/nio/applist/layoutimg/applist1_bg_2.png"), "null");
            Drawable drawable3 = Drawable.createFromStream(getClass().getClassLoader().getResourceAsStream("assets/nio/applist/layoutimg/applist1_bg_3.png"), "null");
            Drawable drawable4 = Drawable.createFromStream(getClass().getClassLoader().getResourceAsStream("assets/nio/applist/layoutimg/applist1_bg_4.png"), "null");
            Drawable drawable5 = Drawable.createFromStream(getClass().getClassLoader().getResourceAsStream("assets/nio/applist/layoutimg/applist1_bg_5.png"), "null");
            Drawable drawable6 = Drawable.createFromStream(getClass().getClassLoader().getResourceAsStream("assets/nio/applist/layoutimg/applist1_bg_6.png"), "null");


            drawables.add(drawable1);
            drawables.add(drawable2);
            drawables.add(drawable3);
            drawables.add(drawable4);
            drawables.add(drawable5);
            drawables.add(drawable6);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId return fixed placeholder values; none of the code here reads
            // them.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // A new cell tree is built only when the GridView supplies no recycled view; otherwise
            // the holder from the recycled view's tag is reused.
            if (convertView == null) {
                RelativeLayout root = new RelativeLayout(context);
                convertView = root;
                RelativeLayout.LayoutParams rootParam = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT
                );
                //布局对齐，gravity应用在root里面，不应用在container
                root.setGravity(Gravity.CENTER_HORIZONTAL);

                root.setLayoutParams(rootParam);

                RelativeLayout container = new RelativeLayout(context);
                container.setLayoutParams(new RelativeLayout.LayoutParams(Util.dpiToPixels(context, 90), Util.dpiToPixels(context, 150)));
                root.addView(container);


                ImageView logoicon=new ImageView(context);
                RelativeLayout.LayoutParams logoiconL = new RelativeLayout.LayoutParams(Util.dpiToPixels(context, 20), Util.dpiToPixels(context, 20));
                // The 20-wide logo with a 60 left margin sits between 60 and 80 across the 90-wide
                // container, near its right edge.
                logoiconL.setMargins(Util.dpiToPixels(context, 60), 0, 0, 0);

                logoicon.setLayoutParams(logoiconL);
                InputStream logoInputStream = getClass().getClassLoader().getResourceAsStream("assets/nio/applist/layoutimg/ad.png");
                Drawable logodrawable = Drawable.createFromStream(logoInputStream, "null");
                closeStream(logoInputStream);
                logoicon.setImageDrawable(logodrawable);
                container.addView(logoicon);


                ImageView iconBg = new ImageView(context);

                RelativeLayout.LayoutParams iconBgL = new RelativeLayout.LayoutParams(Util.dpiToPixels(context, 40), Util.dpiToPixels(context, 40));
                iconBgL.addRule(RelativeLayout.CENTER_HORIZONTAL);
                // The 40 by 40 icon sits 20 below the top edge; the title below starts at 76,
                // leaving room beneath it.
                iconBgL.setMargins(Util.dpiToPixels(context, 25), Util.dpiToPixels(context, 20), 0, 0);

                iconBg.setLayoutParams(iconBgL);

                container.addView(iconBg);

                MarqueeTextView title = new MarqueeTextView(context);

                RelativeLayout.LayoutParams titleL = new RelativeLayout.LayoutParams(Util.dpiToPixels(context, 80), Util.dpiToPixels(context, 40));

                title.setTextSize(16);
                title.setSingleLine(true);
                title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                // A repeat limit of -1 makes the marquee repeat indefinitely.
                title.setMarqueeRepeatLimit(-1);
                titleL.addRule(RelativeLayout.CENTER_HORIZONTAL);
                title.setTextColor(Color.WHITE);

                // Children are stacked by top margins alone: title at 76, the DownLoad label at
                // 110 with a height of 30, ending at 140 inside the 150-high container.
                titleL.setMargins(0, Util.dpiToPixels(context, 76), 0, 0);

                title.setLayoutParams(titleL);

                container.addView(title);

                TextView downLoad =new TextView(context);

                RelativeLayout.LayoutParams downLoadL = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, Util.dpiToPixels(context, 30));

                downLoad.setTextSize(10);
                downLoad.setTextColor(Color.WHITE);

                downLoadL.setMargins(0,Util.dpiToPixels(context, 110),0,0);


                downLoad.setText("DownLoad");

                downLoadL.addRule(RelativeLayout.CENTER_HORIZONTAL);

                downLoad.setLayoutParams(downLoadL);
                downLoad.setPadding(10, 10, 10, 10);

                // The eight values are x and y radii for the four corners, so every corner is
                // rounded by 20 pixels; the null inset and inner arguments give a solid shape with
                // no hole.
                ShapeDrawable sd=new ShapeDrawable( new RoundRectShape(new float[]{20, 20, 20, 20, 20, 20, 20, 20}, null, null));

                // An alpha of 60 out of 255 makes the label background a faint, mostly transparent
                // white.
                sd.getPaint().setColor(Color.argb(60,255,255,255));
                sd.getPaint().setStyle(Paint.Style.FILL);

                downLoad.setBackground(sd);

                container.addView(downLoad);


                //复用
                holder = new ViewHolder();
                holder.iconView = iconBg;
                holder.titleView = title;
                holder.container = container;

                // The holder travels with the view, so a recycled convertView returns it through
                // getTag without searching its children.
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The six background images cycle by position: position 7 gives 7 % 6 = 1, the second
            // image.
            Drawable drawable = drawables.get(position % drawables.size());
            holder.container.setBackground(drawable);

            // currentItem is overwritten on every call and read only within this call.
            currentItem = items.get(position);
            AssetManager assetManager = context.getAssets();
            InputStream is = null;
            // If the icon asset cannot be opened, is stays null, decodeStream returns null, and
            // setImageBitmap(null) clears the image, so a recycled cell does not keep the previous
            // app's icon.
            try {
                is = assetManager.open(currentItem.getIcon());
            } catch (IOException e) {
                e.printStackTrace();
            }

            Bitmap bitmap = BitmapFactory.decodeStream(is);
            closeStream(is);
            holder.titleView.setText(currentItem.getCaption());
            holder.iconView.setImageBitmap(bitmap);
            return convertView;
        }
    }

    //凡是用static定义的内部类，不需要记录所在外部类的任何信息。都属于一个独立的个体。
    private static class ViewHolder {
        private RelativeLayout container;
        private ImageView iconView;
        private TextView titleView;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false for the back key without calling super skips the Activity's default
        // back-key tracking, so this key press does not run the default back handling; every other
        // key goes to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
