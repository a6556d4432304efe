/*
 * Loads and hands out the clock's theme lists through a lazily created singleton. The constructor
 * parses three raw JSON resources once, into the LCD-style presets, the image presets and the
 * simulation presets, while the custom and network lists are rebuilt on every call to their
 * getters, from image files in the custom theme directory and from the clockConfig preference.
 * getAllDigitalThemes joins custom, image preset and network themes in that order; the LCD-style
 * and simulation presets are reachable only through their own getters. The list getters return the
 * manager's own list objects.
 */
package mellario.com.digitalclockdomo.theme;

import android.graphics.Color;

import com.blankj.utilcode.util.SPStaticUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mellario.com.digitalclockdomo.Constants;
import mellario.com.digitalclockdomo.GlobalConfigure;
import mellario.com.digitalclockdomo.MyApplication;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.utils.FileUtil;
import mellario.com.digitalclockdomo.utils.ResourceUtil;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;
import mellario.com.digitalclockdomo.utils.bean.RemoteClockBgBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数字时钟主题管理器
 */
public class DigitalThemeManager {
    /**
     * Created on the first getInstance call; the constructor reads resources through
     * MyApplication.getContext(), so the application context must exist by then.
     */
    private static DigitalThemeManager instance;
    private static final String TAG = DigitalThemeManager.class.getSimpleName();
    /**
     * Presets from preset_digital_themes, each with its own colors and animation settings; their
     * count is also saved to preferences.
     */
    private List<PresetDigitalTheme> presetTheme = new ArrayList<>();
    private List<PresetDigitalTheme> presetDigitalThemes = new ArrayList<>();//数字主题
    /**
     * Filled from preset_simulation_themes.
     */
    private List<PresetSimulationTheme> presetSimulationThemes = new ArrayList<>();
    /**
     * Cleared and refilled by getLocationData on each getCustomDigitalThemes call.
     */
    private List<CustomDigitalTheme> customDigitalThemes = new ArrayList<>();
    /**
     * Cleared and refilled by getNetworkData on each getNetworkDigitalThemes call.
     */
    private List<NetworkDigitalTheme> networkDigitalThemes = new ArrayList<>();

    public static DigitalThemeManager getInstance() {
        // The unlocked test skips the lock once an instance exists, and the second test inside the
        // lock keeps two racing threads from both constructing one.
        if (null == instance) {
            synchronized (DigitalThemeManager.class) {
                if (null == instance) {
                    instance = new DigitalThemeManager();
                }
            }
        }
        return instance;
    }

    public DigitalThemeManager() {
        //预设一：液晶主题
        String presetJsonString = ResourceUtil.readJSON(MyApplication.getContext(), R.raw.preset_digital_themes, "");
        // Each of the three resources is parsed in its own try block, so a JSONException in one
        // leaves that list holding only the themes added before the failure while the other two
        // still load.
        try {
            JSONObject jsonObject = new JSONObject(presetJsonString);
            JSONArray jsonArray = jsonObject.getJSONArray("themes");
            // Every key read here is required: getString, getBoolean and getInt throw
            // JSONException when a key is missing or has the wrong type, which ends the loop for
            // this resource.
            for (int i = 0; i < jsonArray.length(); i++) {
                String id = jsonArray.getJSONObject(i).getString("id");
                String bgImageName = jsonArray.getJSONObject(i).getString("bg_image_name");
                boolean hasShadow = jsonArray.getJSONObject(i).getBoolean("has_shadow");
                boolean hasHalo = jsonArray.getJSONObject(i).getBoolean("has_halo");

                JSONArray colors = jsonArray.getJSONObject(i).getJSONArray("colors");
                int angle = jsonArray.getJSONObject(i).getInt("angle");
                int simultaneousColors = jsonArray.getJSONObject(i).getInt("simultaneousColors");
                int speed = jsonArray.getJSONObject(i).getInt("speed");
                int maxFPS = jsonArray.getJSONObject(i).getInt("maxFPS");
                boolean enableAnimation = jsonArray.getJSONObject(i).getBoolean("enableAnimation");
                int gradientMode = jsonArray.getJSONObject(i).getInt("gradientMode");
                // Each color string, in a form such as #RRGGBB or #AARRGGBB, becomes a packed ARGB
                // int in the same order as the JSON array.
                int[] colosArr = new int[colors.length()];

                for (int j = 0; j < colors.length(); j++) {
                    colosArr[j] = Color.parseColor(String.valueOf(colors.get(j)));
                }
                // The single bg_image_name fills the preview, background and floating names of the
                // background.
                PresetDigitalTheme presetDigitalTheme = new PresetDigitalTheme(id, new DigitalThemeBackground(bgImageName, bgImageName, bgImageName), hasShadow, hasHalo, colosArr, angle, simultaneousColors, speed, maxFPS, enableAnimation, gradientMode);

                presetTheme.add(presetDigitalTheme);
            }
            // Written only when the whole first resource parsed; a JSONException skips this write.
            SharePreferenceUtil.putInt(Constants.PRESET_THEME_COUNT, presetTheme.size());//存储预设主题数目
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }

        //预设二：图片主题
        String digitalJsonString = ResourceUtil.readJSON(MyApplication.getContext(), R.raw.preset_digital_themes_image, "");
        try {
            JSONObject jsonObject = new JSONObject(digitalJsonString);
            JSONArray jsonArray = jsonObject.getJSONArray("themes");
            for (int i = 0; i < jsonArray.length(); i++) {
                String id = jsonArray.getJSONObject(i).getString("id");
                //以下字段必须存在，但其值不使用
                jsonArray.getJSONObject(i).getString("color");
                jsonArray.getJSONObject(i).getString("preview_bg_image_name");
                jsonArray.getJSONObject(i).getString("floating_bg_image_name");
                String bgImageName = jsonArray.getJSONObject(i).getString("bg_image_name");//背景图名字
                // Image presets share fixed settings rather than JSON ones: shadow and halo on, a
                // one-color array, angle 0, 7 simultaneous colors, speed 300, 30 max FPS,
                // animation off and Constants.GRADIENTMODE_SINGLE.
                PresetDigitalTheme presetDigitalTheme = new PresetDigitalTheme(id, new DigitalThemeBackground(bgImageName, bgImageName, bgImageName), true, true, new int[]{0xff2cf4f2}, 0, 7, 300, 30, false, Constants.GRADIENTMODE_SINGLE);
                presetDigitalThemes.add(presetDigitalTheme);
            }
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }

        //预设三：模拟时钟主题
        String simulationJsonString = ResourceUtil.readJSON(MyApplication.getContext(), R.raw.preset_simulation_themes, "");
        try {
            JSONObject jsonObject = new JSONObject(simulationJsonString);
            JSONArray jsonArray = jsonObject.getJSONArray("themes");
            for (int i = 0; i < jsonArray.length(); i++) {
                String color = jsonArray.getJSONObject(i).getString("color");
                String previewBgImageName = jsonArray.getJSONObject(i).getString("preview_bg_image_name");
                String bgImageName = jsonArray.getJSONObject(i).getString("bg_image_name");
                String dialogImageName = jsonArray.getJSONObject(i).getString("dialog_image_name");
                String dialogHourName = jsonArray.getJSONObject(i).getString("dialog_hour_name");
                String dialogMinuteName = jsonArray.getJSONObject(i).getString("dialog_minute_name");
                String dialogSecondName = jsonArray.getJSONObject(i).getString("dialog_second_name");
                String dialogPointName = jsonArray.getJSONObject(i).getString("dialog_point_name");
                // Simulation presets keep only image names and a color string; no
                // DigitalThemeBackground is built for them.
                PresetSimulationTheme presetSimulationTheme = new PresetSimulationTheme(color, previewBgImageName, bgImageName, dialogImageName, dialogHourName, dialogMinuteName, dialogSecondName, dialogPointName);
                presetSimulationThemes.add(presetSimulationTheme);
            }
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }

    /**
     * 从SD卡加载本地自定义的主题
     */
    private void getLocationData() {
        // The list is emptied first so repeated calls do not pile up entries.
        customDigitalThemes.removeAll(customDigitalThemes);
        String dir = GlobalConfigure.getInstance().getCustomThemeFilePath().getPath();
        // Files come from FileUtil.getImgListByDir for the configured custom theme directory; only
        // names from FileUtil.splitFileName that start with Brackground become themes, each passed
        // along with a path-based background.
        for (int i = 0; i < FileUtil.getImgListByDir(dir).size(); i++) {
            String path = FileUtil.getImgListByDir(dir).get(i);
            String pathName = FileUtil.splitFileName(path);
            if (pathName.startsWith("Brackground")) {//只取以此前缀命名的图片
                CustomDigitalTheme customDigitalTheme = new CustomDigitalTheme(pathName, new DigitalThemeBackground(path));
                customDigitalThemes.add(customDigitalTheme);
            }
        }
        // Reversing puts the last listed file first: listed files A, B, C end up as C, B, A.
        Collections.reverse(customDigitalThemes);//list反转
    }

    /**
     * 根据已保存的配置加载网络主题
     */
    private void getNetworkData() {
        // Emptied first so the list reflects only the current saved config.
        networkDigitalThemes.removeAll(networkDigitalThemes);
        String targetJson = SPStaticUtils.getString("clockConfig");

        // With no saved config the network list stays empty. This runs on every theme lookup,
        // also where no screen shows network themes, so it tells the user nothing.
        if (targetJson != null && !targetJson.equals("")) {
            // Gson maps the saved JSON onto RemoteClockBgBean, and each background_img_list entry
            // becomes one theme.
            RemoteClockBgBean remoteConfigBean = new Gson().fromJson(targetJson, RemoteClockBgBean.class);
            List<RemoteClockBgBean.BackgroundImgListBean> bgImgList = remoteConfigBean.getBackground_img_list();

            for (int i = 0; i < bgImgList.size(); i++) {
                // Ids are the list index as text, "0", "1" and so on, and the empty resource name
                // plus the image URL as path send DigitalThemeBackground down its path branch.
                networkDigitalThemes.add(new NetworkDigitalTheme("" + i, new DigitalThemeBackground("", bgImgList.get(i).getImgUrl())));
            }
        }
    }

    public List<PresetDigitalTheme> getPresetTheme() {
        // The fields are set at declaration and never reassigned, so the check always returns the
        // field itself, the live list rather than a copy.
        return presetTheme != null ? presetTheme : null;
    }

    public List<PresetDigitalTheme> getPresetDigitalThemes() {
        return presetDigitalThemes != null ? presetDigitalThemes : null;
    }

    public List<PresetSimulationTheme> getPresetSimulationThemes() {
        return presetSimulationThemes != null ? presetSimulationThemes : null;
    }

    public List<CustomDigitalTheme> getCustomDigitalThemes() {
        // Reloads from disk on each call, so a list object returned earlier changes too.
        getLocationData();//加载本地数据
        return customDigitalThemes != null ? customDigitalThemes : null;
    }

    public List<NetworkDigitalTheme> getNetworkDigitalThemes() {
        // Rebuilt from the saved clockConfig on each call.
        getNetworkData();
        return networkDigitalThemes != null ? networkDigitalThemes : null;
    }

    public List<DigitalTheme> getAllDigitalThemes() {
        // A fresh list each call, so adding to it leaves the manager's lists alone; building it
        // reloads both the custom and the network themes.
        List<DigitalTheme> themeList = new ArrayList<>();
        themeList.addAll(getCustomDigitalThemes());//主题数据
        themeList.addAll(getPresetDigitalThemes());
        themeList.addAll(getNetworkDigitalThemes());
        return themeList;
    }
}
