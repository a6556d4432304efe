/*
 * Shows an add-city icon and a prompt, both tinted with the current skin color, and broadcasts
 * "NOTIFICATION_ADD_CITY" through NotificationCenter when the icon is tapped. onCreateView looks
 * up both views and then calls updateSkinColor, which can be called again later to repaint them.
 * updateSkinColor takes its color from either the digital theme or the selected simulation
 * background, and it shows the prompt only in portrait.
 */
package mellario.com.digitalclockdomo.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import mellario.com.digitalclockdomo.GlobalConfigure;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.utils.NotificationCenter;

public class AddCityFragment extends Fragment {
    private OnAddCityFragmentListener addCityFragmentListener;
    private ImageView addCityIv;
    private TextView promptTv;

    public AddCityFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_add_city, container, false);
        addCityIv=(ImageView)view.findViewById(R.id.iv_add_city_acf);
        addCityIv.setOnClickListener(viewClickListener);
        promptTv=(TextView)view.findViewById(R.id.tv_add_city_prompt_acf);
        // Runs only after both views are found, because updateSkinColor uses promptTv once
        // addCityIv is non-null.
        updateSkinColor();
        return view;
    }

    public void setAddCityFragmentListener(OnAddCityFragmentListener addCityFragmentListener) {
        this.addCityFragmentListener = addCityFragmentListener;
    }

    private View.OnClickListener viewClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(view==addCityIv){
                NotificationCenter.defaultCenter().postNotification("NOTIFICATION_ADD_CITY");
            }
        }
    };

    public void updateSkinColor(){
        // Before onCreateView the views are still null, so early calls do nothing. promptTv is not
        // checked separately because both views are set together.
        if(addCityIv==null)
            return;
        boolean isDigital = GlobalConfigure.getInstance().isDigitalTheme();
        int skinColor=GlobalConfigure.getInstance().getSkinColor();
        // With a simulation theme, the global skin color is replaced by the color for the selected
        // simulation background position.
        if (!isDigital){
            int position = GlobalConfigure.getInstance().getSelectedSimulationBgPosition();
            skinColor = GlobalConfigure.getInstance().getSimulationSkinColor(position);
        }
        addCityIv.setColorFilter(skinColor);
        promptTv.setTextColor(skinColor);
        // With no attached activity, the prompt keeps its current visibility.
        if(getActivity()!=null){
            int ori=getActivity().getResources().getConfiguration().orientation;
            if(ori!= Configuration.ORIENTATION_PORTRAIT){
                promptTv.setVisibility(View.GONE);
            }else {
                promptTv.setVisibility(View.VISIBLE);
            }
        }

    }
    public interface OnAddCityFragmentListener {
        public void onAddCityClick();
    }

}
