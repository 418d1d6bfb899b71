/*
 * Backs a city picker list with two row kinds. Positions 0 to 2 each hold a titled grid of city
 * names fed by NewChooseCityGAdapter, and every later position is one city with a letter header
 * shown when its group starts. The constructor scans the list once to map each uppercase first
 * letter to a starting row, which getLetterPosition returns for jumping. getView recycles rows by
 * type and forwards grid taps to the registered OnCityClickListener.
 */
package com.telterel.jindun.changeCommunity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.telterel.jindun.R;
import com.telterel.jindun.changeCommunity.bean.ChooseCityBean;

import java.util.HashMap;
import java.util.List;

public class NewChooseCityLAdapter extends BaseAdapter {

    private String TAG="NewChooseCityLAdapter";
    /**
     * VIEW_TYPE must equal the number of TYPE_ values, because ListView sizes its recycling from
     * getViewTypeCount and expects types from 0 to VIEW_TYPE-1.
     */
    final int VIEW_TYPE = 2;
    final int TYPE_1 = 0;
    final int TYPE_2 = 1;

    private List<ChooseCityBean> list;

    private Context context;

    private LayoutInflater inflater;
    private HashMap<String, Integer> letterIndexes;
    private String[] sections;

    /**
     * These holders are shared across getView calls. Each call reassigns the holder for its row
     * type before using it.
     */
    ViewHolder1 holder1 = null;
    ViewHolder2 holder2 = null;
    private NewChooseCityGAdapter<String> hotAdapter;
    private OnCityClickListener onCityClickListener;

    public NewChooseCityLAdapter(List<ChooseCityBean> list, Context context) {
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
        int size = list.size();
        letterIndexes = new HashMap<String, Integer>();
        sections = new String[size];

        for (int index = 0; index < size; index++) {
            //当前汉语拼音首字母
            String currentLetter = list.get(index).getFirstChar().toUpperCase();

            //上个汉语拼音首字母，如果不存在为""
            String previousLetter = index >= 2 ? list.get(index - 1).getFirstChar().toUpperCase() : "";
            if (!TextUtils.equals(currentLetter, previousLetter)) {
                letterIndexes.put(currentLetter, index);
                sections[index] = currentLetter;
            }
        }
    }

    /**
     * 根据分类的首字母的Char ver 实现ListView 的指向位置
     **/
    public int getLetterPosition(String letter) {
        // Keys are stored uppercase, so the letter must be passed in uppercase. A result of -1
        // means no row was recorded for that letter.
        Integer integer = letterIndexes.get(letter);
        return integer == null ? -1 : integer;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int arg0) {
        return list.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE;
    }

    @Override
    public int getItemViewType(int position) {
        // The split is fixed by position: the first three rows always use the grid layout,
        // whatever their bean holds.
        if (position == 0 || position == 1 || position == 2) {
            return TYPE_1;
        } else {
            return TYPE_2;
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup arg2) {
        int type = getItemViewType(position);
        // ListView only hands back a recycled view of the same type, so its tag is the matching
        // holder class.
        if (view == null){
            switch (type) {
                case TYPE_1:
                    view = inflater.inflate(R.layout.item_choose_city_position0, null);
                    holder1 = new ViewHolder1();
                    holder1.gv_city = (GridView) view.findViewById(R.id.gv_city);
                    holder1.tv_overlay=(TextView)view.findViewById(R.id.tv_overlay);
                    view.setTag(holder1);
                    break;
                case TYPE_2:
                    view = inflater.inflate(R.layout.choosecity_item, null);
                    holder2 = new ViewHolder2();
                    holder2.tvLetter = (TextView) view.findViewById(R.id.tvLetter);
                    holder2.tvCityName = (TextView) view.findViewById(R.id.tvCompanyName_item);
                    view.setTag(holder2);
                    break;
            }
        }else {
            switch (type) {
                case TYPE_1:
                    holder1 = (ViewHolder1) view.getTag();
                    break;
                case TYPE_2:
                    holder2 = (ViewHolder2) view.getTag();
                    break;
            }
    }

        switch (type) {
            case TYPE_1:

               final ChooseCityBean bean=list.get(position);

                // Only beans with a sub-list rebind the grid. Each bind creates a fresh
                // NewChooseCityGAdapter and click listener for it.
                if (bean.getList()!=null){
                    hotAdapter = new NewChooseCityGAdapter<String>(context, bean.getList());
                    holder1.gv_city.setAdapter(hotAdapter);
                    holder1.tv_overlay.setText(bean.getCityName());

                    holder1.gv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if (onCityClickListener!=null){
                               onCityClickListener.onCityClick((String) bean.getList().get(position));
                            }
                        }
                    });

                }

                break;
            case TYPE_2:
            final ChooseCityBean bean1=list.get(position);

            holder2.tvCityName.setText(bean1.getCityName());

            // This uses the same previous-letter rule as the constructor, so headers appear at the
            // rows where the constructor saw a new letter. A row whose letter matches the one
            // above hides its header.
            String currentLetter = list.get(position).getFirstChar().toUpperCase();
                String previousLetter;
                previousLetter = position >= 2 ? list.get(position - 1).getFirstChar().toUpperCase() : "";
                if (!TextUtils.equals(currentLetter, previousLetter)) {
                    holder2.tvLetter.setVisibility(View.VISIBLE);
                    holder2.tvLetter.setText(currentLetter);
                } else {
                    holder2.tvLetter.setVisibility(View.GONE);
                }

                break;
        }
        return view;
    }

    class ViewHolder1 {
        TextView tv_overlay; //分组标题
        GridView gv_city; //热门城市
    }


    class ViewHolder2 {
        TextView tvLetter; //分组字母
        TextView tvCityName;//城市名字
    }

    /**
     * The listener may be null, in which case grid taps do nothing. Because the click handler
     * reads the field at tap time, it can be set after rows are bound.
     */
    public  void setOnCityClickListener(OnCityClickListener listener){
           this.onCityClickListener=listener;
    }


    /**
     * Receives the text of the tapped grid cell.
     */
    public interface OnCityClickListener{
        void onCityClick(String city);
    }
}
