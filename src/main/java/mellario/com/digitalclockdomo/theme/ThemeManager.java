/*
 * Builds the theme catalogues for the clock. The constructor parses three raw JSON resources once:
 * solid-colour digital presets, image-background digital presets and simulation presets. Local and
 * online backgrounds are instead rescanned from disk on every call to their getters. getAllThemes
 * joins local backgrounds, image presets and online backgrounds, in that order, into one
 * ThemeModel list. The getters hand out the manager's own list objects, so a caller that changes a
 * returned list changes the manager's state.
 */
package mellario.com.digitalclockdomo.theme;

import android.graphics.Color;

import com.mellario.LCDWatch.Pro.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mellario.com.digitalclockdomo.AppConfig;
import mellario.com.digitalclockdomo.MyApplication;
import mellario.com.digitalclockdomo.PrefKeys;
import mellario.com.digitalclockdomo.utils.FileUtils;
import mellario.com.digitalclockdomo.utils.PrefsUtils;
import mellario.com.digitalclockdomo.utils.ResourceUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 皮肤管理类
 * 读取预设及本地所有皮肤
 */
public class ThemeManager {

    /**
     * Filled from preset_digital_themes; its size is stored under presetThemeCountKey.
     */
    private List<DigitalTheme> themes=new ArrayList<>();
    private List<DigitalTheme> imageThemes=new ArrayList<>();

    private List<SimulationTheme> simulationThemes=new ArrayList<>();

    /**
     * Rebuilt by loadLocalBackgrounds on each getLocalBackgrounds call.
     */
    private List<ThemeItem> backgroundImages=new ArrayList<>();
    private List<OnlineTheme> onlineBackgrounds=new ArrayList<>();

    private static ThemeManager instance;
    private final static String TAG = ThemeManager.class.getSimpleName();

    /**
     * The outer null check skips locking once the instance exists. The inner check, made under the
     * class lock, stops two threads that both saw null from each creating a manager.
     */
    public static ThemeManager getInstance(){
        if(instance ==null){
            synchronized (ThemeManager.class){
                if(instance ==null){
                    instance =new ThemeManager();
                }
            }
        }
        return  instance;
    }

    /**
     * The constructor is public, so each direct construction rereads all three raw resources. Each
     * resource has its own try block, so a JSON error in one file ends only that file's loop.
     * Entries parsed before the error stay in their list.
     */
    public ThemeManager(){
        // 读取预设数字皮肤（纯色背景）
        String stringJson = ResourceUtils.readRawResource(MyApplication.getAppContext2(), R.raw.preset_digital_themes,"");
        try {
            JSONObject obj = new JSONObject(stringJson);
            JSONArray array=obj.getJSONArray("themes");

            // Every key is required. A missing key makes getString, getBoolean, getInt or
            // getJSONArray throw JSONException, which drops the current entry and all later
            // entries of this file.
            for (int i = 0; i < array.length(); i++) {
                String id=array.getJSONObject(i).getString("id");
                String image_name=array.getJSONObject(i).getString("bg_image_name");
                boolean has_shadow=array.getJSONObject(i).getBoolean("has_shadow");
                boolean has_halo=array.getJSONObject(i).getBoolean("has_halo");
                JSONArray array_colors=array.getJSONObject(i).getJSONArray("colors");

                int angle=array.getJSONObject(i).getInt("angle");
                int simultaneousColors=array.getJSONObject(i).getInt("simultaneousColors");
                int speed=array.getJSONObject(i).getInt("speed");
                int maxFPS=array.getJSONObject(i).getInt("maxFPS");
                boolean enableAnimation=array.getJSONObject(i).getBoolean("enableAnimation");
                int gradientMode=array.getJSONObject(i).getInt("gradientMode");

                // String.valueOf stringifies each array element, so a non-string element still
                // reaches parseColor. An invalid colour throws IllegalArgumentException, which the
                // JSONException catch does not handle.
                int colors[]=new int[array_colors.length()];
                for(int j=0;j<array_colors.length();j++){
                    colors[j]= Color.parseColor(String.valueOf(array_colors.get(j)));
                }

                // The same bg_image_name is passed as all three ThemeResource arguments.
                themes.add(new DigitalTheme(id, new ThemeResource(image_name,image_name,image_name),has_shadow,has_halo,colors,angle,simultaneousColors,speed,maxFPS,enableAnimation,gradientMode));
            }

            // Runs only when the whole file parsed, so the stored count matches the number of
            // solid presets.
            PrefsUtils.putInt(PrefKeys.presetThemeCountKey, themes.size());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 读取预设数字皮肤（预设图片背景）
        stringJson = ResourceUtils.readRawResource(MyApplication.getAppContext2(), R.raw.preset_digital_themes_image,"");
        try {
            JSONObject obj = new JSONObject(stringJson);
            JSONArray array=obj.getJSONArray("themes");

            for (int i = 0; i < array.length(); i++) {
                String id=array.getJSONObject(i).getString("id");
                // color and the two preview and floating names are read but not used. Reading them
                // still requires the keys, so an entry missing one of them aborts this file.
                String color=array.getJSONObject(i).getString("color");
                String preview_image_name=array.getJSONObject(i).getString("preview_bg_image_name");
                String floating_image_name=array.getJSONObject(i).getString("floating_bg_image_name");
                String bg_image_name=array.getJSONObject(i).getString("bg_image_name");

                // Every image preset gets the same fixed styling. Only the id and the background
                // image differ from entry to entry.
                imageThemes.add(new DigitalTheme(id, new ThemeResource(bg_image_name,bg_image_name,bg_image_name),true,true,new int[]{Color.parseColor("#2cf4f2")},0,7,300,30,false, 151));
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 读取预设模拟皮肤
        stringJson = ResourceUtils.readRawResource(MyApplication.getAppContext2(), R.raw.preset_simulation_themes,"");
        try {
            JSONObject obj = new JSONObject(stringJson);
            JSONArray array=obj.getJSONArray("themes");

            for (int i = 0; i < array.length(); i++) {
                String color=array.getJSONObject(i).getString("color");
                String preview_image_name=array.getJSONObject(i).getString("preview_bg_image_name");
                String bg_image_name=array.getJSONObject(i).getString("bg_image_name");
                String dialog_image_name=array.getJSONObject(i).getString("dialog_image_name");
                String dialog_hour_name=array.getJSONObject(i).getString("dialog_hour_name");
                String dialog_minute_name=array.getJSONObject(i).getString("dialog_minute_name");
                String dialog_second_name=array.getJSONObject(i).getString("dialog_second_name");
                String dialog_point_name=array.getJSONObject(i).getString("dialog_point_name");

                simulationThemes.add(new SimulationTheme(color,preview_image_name,bg_image_name,dialog_image_name,dialog_hour_name,dialog_minute_name,dialog_second_name,dialog_point_name));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }






    /**
     * 获取本地数字背景图片
     */
    private void loadLocalBackgrounds() {
        // Passing the list to its own removeAll clears it, so repeated calls do not add
        // duplicates. The matches are reversed after the scan, so the result is in the reverse of
        // the listing order.
        backgroundImages.removeAll(backgroundImages);

        String digitalFilePath= AppConfig.getInstance().getDigitalThemeDir().getPath();

        // A file is kept only if its name, with the extension removed, starts with "Brackground".
        for(int i=0;i<FileUtils.listImageFiles(digitalFilePath).size();i++){
            String fileName=FileUtils.listImageFiles(digitalFilePath).get(i);

            //去除后缀
            String file_name= FileUtils.getFileNameWithoutExtension(fileName);

            //只读取Brackground开头的图片
            if(file_name.startsWith("Brackground")){
                // The item is named by the name without its extension; the resource keeps the
                // listed name with its extension.
                ThemeItem themeItem=new ThemeItem(file_name,new ThemeResource(fileName));
                backgroundImages.add(themeItem);
            }
        }

        //倒序
        Collections.reverse(backgroundImages);
    }




    /**
     * 获取在线背景图片（读取picture文件夹中的imglist列表）
     */
    private void loadOnlineBackgrounds() {
        // Clears the list so each call reflects only the files now on disk.
        onlineBackgrounds.removeAll(onlineBackgrounds);

        File flodersDir= AppConfig.getInstance().getBackgroundDir();

        //获取picture文件夹
        String[] picture=flodersDir.list();
        // File.list returns null when the directory does not exist or cannot be read, which leaves
        // the list empty.
        if (picture!=null) {

            for (int i = 0; i < picture.length; i++) {
                File temp = new File(flodersDir, picture[i]);

                // Only children whose names start with "picture" are searched. Inside them, any
                // file whose name starts with "imglist" is parsed as a background list.
                if (picture[i].toString().startsWith("picture")) {//获取picture文件夹

                    //获取picture1、picture2等文件夹
                    File[] file=temp.listFiles();
                    for(int j=0;j<file.length;j++){

                        String imagelist_path=file[j].getPath();
                        String imagelist_file_name=FileUtils.getFileNameWithoutExtension(imagelist_path);

                        if(imagelist_file_name.startsWith("imglist")){
                            //读取imglist.json列表
                            String stringJson=FileUtils.readFileAsString(imagelist_path);
                            // A JSON error ends only the current list file; other picture folders
                            // and list files are still read.
                            try {
                                JSONObject obj = new JSONObject(stringJson);
                                JSONArray array=obj.getJSONArray("background_img_list");

                                for (int k = 0; k < array.length(); k++) {
                                    String id=array.getJSONObject(k).getString("id");
                                    String title=array.getJSONObject(k).getString("title");
                                    String fileName=array.getJSONObject(k).getString("file_name");
                                    String fileSize=array.getJSONObject(k).getString("file_size");
                                    String uploadDate=array.getJSONObject(k).getString("upload_date");
                                    String free=array.getJSONObject(k).getString("free");

                                    // The image path is the picture folder's path plus file_name,
                                    // so each entry points at a file beside its list. For example,
                                    // folder .../picture1 and file_name a.jpg give
                                    // .../picture1/a.jpg.
                                    String imageName=temp.getPath()+"/"+fileName;
                                    OnlineTheme onlineTheme=new OnlineTheme(id,title,fileName,fileSize,uploadDate,free,new ThemeResource(imageName));
                                    onlineBackgrounds.add(onlineTheme);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }

    }


    /**
     * 获取Digital预设主题
     */
    public List<DigitalTheme> getThemes() {
        // The field is set at declaration and never reassigned, so the caller gets the live preset
        // list.
        if(themes!=null){
            return themes;
        }else{
            return null;
        }
    }


    /**
     * 获取Digital图片预设主题
     */
    public List<DigitalTheme> getImageThemes() {
        if(imageThemes!=null){
            return imageThemes;
        }else{
            return null;
        }
    }


    /**
     * 获取Simulation预设主题
     */
    public List<SimulationTheme> getSimulationThemes() {
        if(simulationThemes!=null){
            return simulationThemes;
        }else{
            return null;
        }
    }



    /**
     * Rescans the disk on every call and returns the rebuilt list.
     */
    public List<ThemeItem> getLocalBackgrounds() {
        loadLocalBackgrounds();
        if(backgroundImages!=null){
            return backgroundImages;
        }else{
            return null;
        }
    }

    /**
     * Re-reads every imglist file on every call, so the cost grows with the number of picture
     * folders.
     */
    public List<OnlineTheme> getOnlineBackgrounds() {
        loadOnlineBackgrounds();
        if(onlineBackgrounds!=null){
            return onlineBackgrounds;
        }else{
            return null;
        }
    }

    /**
     * 返回所有皮肤的合集（本地背景、图片预设主题、在线背景）
     */
    public List<ThemeModel> getAllThemes(){
        // The solid-colour presets and the simulation themes are not included. For example, 2
        // local, 3 image and 1 online theme give 6 items, with the local ones at indices 0 and 1.
        List<ThemeModel> themesAll =new ArrayList<>();
        themesAll.addAll(getLocalBackgrounds());
        themesAll.addAll(getImageThemes());
        themesAll.addAll(getOnlineBackgrounds());

        return themesAll;
    }
}
