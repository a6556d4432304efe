package mellario.com.digitalclockdomo.utils.bean;

import java.util.List;

/**
 * The clock backgrounds of the remote config ("clockConfig"), as Gson reads them:
 * {"background_img_list": [{"imgUrl": "..."}, ...]}.
 */
public class RemoteClockBgBean {
    private List<BackgroundImgListBean> background_img_list;

    public List<BackgroundImgListBean> getBackground_img_list() {
        return background_img_list;
    }

    public static class BackgroundImgListBean {
        private String imgUrl;

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
