package com.zalrodex.newairpro;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrodex.newairpro.acts.HomeActivity;
import com.zalrodex.newairpro.acts.SettingActivity;
import com.zalrodex.newairpro.acts.ThemesActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResShots {
    @ClassRule
    public static final DatabaseServer database = new DatabaseServer();

    void shot(Class<? extends Activity> c) throws Exception {
        Activity a = Robolectric.buildActivity(c).setup().get();
        StartApp.run(1);
        if (a instanceof HomeActivity) {
            HomeActivity h = (HomeActivity) a;
            HomeActivity.setBatteryImage(7, false, HomeActivity.leftBatteryImage, a);
            HomeActivity.setBatteryImage(3, true, HomeActivity.rightBatteryImage, a);
            HomeActivity.setBatteryImage(5, false, HomeActivity.boxBatteryImage, a);
            HomeActivity.setBatteryLevelText(HomeActivity.leftBatteryText, HomeActivity.subLeftValueText, 7, a);
            HomeActivity.setBatteryLevelText(HomeActivity.rightBatteryText, HomeActivity.subRightValueText, 3, a);
            HomeActivity.setBatteryLevelText(HomeActivity.boxBatteryText, HomeActivity.subCaseValueText, 5, a);
            HomeActivity.deviceNameText.setText("AirPods Pro");
            h.airpodSubMenu.setVisibility(View.VISIBLE);
            h.caseSubMenu.setVisibility(View.VISIBLE);
            StartApp.run(0.5);
        }
        StartApp.save(a.getWindow().getDecorView(), "res-" + c.getSimpleName());
    }

    void inflate(Context ctx, int layout, int wdp, int hdp, String name) throws Exception {
        View v = LayoutInflater.from(ctx).inflate(layout, null);
        float d = ctx.getResources().getDisplayMetrics().density;
        v.measure(View.MeasureSpec.makeMeasureSpec((int) (wdp * d), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec((int) (hdp * d), hdp > 0 ? View.MeasureSpec.EXACTLY : View.MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        if (layout == R.layout.dialog_popup_airpods) {
            ((ImageView) v.findViewById(R.id.airpod_image)).setImageResource(R.drawable.pods_gold);
            ((ImageView) v.findViewById(R.id.image_pod)).setImageResource(R.drawable.box_gold);
            ((ImageView) v.findViewById(R.id.leftpod_battery)).setImageResource(R.drawable.batt_80);
            ((ImageView) v.findViewById(R.id.box_battery)).setImageResource(R.drawable.batt_50_charging);
            ((TextView) v.findViewById(R.id.device_name)).setText("AirPods");
            ((TextView) v.findViewById(R.id.leftpod_battery_txt)).setText("80%");
            ((TextView) v.findViewById(R.id.querkatitle)).setText("Title");
            ((TextView) v.findViewById(R.id.qurekabody)).setText("Body text");
            v.findViewById(R.id.querkaicon).setBackgroundResource(R.drawable.iconone);
            v.findViewById(R.id.querkabanner).setBackgroundResource(R.drawable.nativetwo);
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        }
        StartApp.save(v, "res-" + name);
    }

    @Test
    public void shots() throws Exception {
        shot(StartActivity.class);
        shot(HomeActivity.class);
        shot(SettingActivity.class);
        shot(ThemesActivity.class);
        Activity a = Robolectric.buildActivity(ThemesActivity.class).setup().get();
        inflate(a, R.layout.dialog_updaatecheck, 300, 0, "update");
        inflate(a, R.layout.mopub_native, 300, 0, "mopub");
        inflate(RuntimeEnvironment.getApplication(), R.layout.dialog_popup_airpods, 340, 470, "popup");
    }
}
