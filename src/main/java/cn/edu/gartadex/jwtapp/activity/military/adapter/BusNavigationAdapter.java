/*
 * Shows a list of route plans, each row holding the plan's text, a numbered plan title and a
 * nested list of its walking and riding steps. The outer adapter binds one BaseEntity per row and
 * hands that entity and its row position to a fresh StepAdapter. StepAdapter reads the entity's
 * distance, bus station and bus line lists in parallel by step index. Clicks on a plan row or on
 * any of its steps both call changeRoutes on BusNavigationActivity with the plan's position, so
 * the context passed in must be that activity.
 */
package cn.edu.gartadex.jwtapp.activity.military.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.activity.military.BusNavigationActivity;
import cn.edu.gartadex.jwtapp.bean.BaseEntity;

import java.text.DecimalFormat;
import java.util.List;

public class BusNavigationAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<BaseEntity> mEntityList;
    /**
     * Plan titles picked by row position, from 方案一 (plan one) to 方案十 (plan ten), so titles cover
     * positions 0 to 9.
     */
    private String[] programme = new String[]{"方案一","方案二","方案三","方案四","方案五","方案六","方案七","方案八","方案九","方案十"};
    public BusNavigationAdapter(Context context, List<BaseEntity> entityList) {
        mContext = context;
        mEntityList = entityList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_busnavigation, parent, false);
        return new PlanViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int  position) {
        final BaseEntity text = mEntityList.get(position);
        PlanViewHolder planViewHolder = (PlanViewHolder) holder;
        planViewHolder.mText.setText(text.getText());
        planViewHolder.tv_title.setText(programme[position]);
        // A new layout manager and StepAdapter are built on every bind, so a recycled row drops
        // the previous plan's steps and shows this plan's; the step adapter keeps the plan
        // position for its click handler.
        planViewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        planViewHolder.recyclerView.setAdapter(new StepAdapter(mContext,text,position));
        //item点击监听
        holder.itemView.setOnClickListener(v -> {
            ((BusNavigationActivity)mContext). changeRoutes(position);
        });
    }

    /**
     * Lists one plan's steps; step i combines element i of the entity's distance, bus station and
     * bus line lists.
     */
    private class StepAdapter extends RecyclerView.Adapter{
        private Context mContext;
        private BaseEntity baseEntity;
        private int position;
        public StepAdapter(Context mContext,BaseEntity baseEntity,int position) {
            this.mContext=mContext;
            this.baseEntity=baseEntity;
            this.position=position;
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_busnavigation_list_item, viewGroup, false);
            return new StepViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            Float distance = baseEntity.getDistance().get(i);
            String busStations = baseEntity.getBusStation().get(i);
            String tempBusLine = baseEntity.getBusLineName().get(i);
            // A station whose name appears inside the line name is labelled 起点站 (starting
            // station), and any other as 换乘站 (transfer station).
            if (!tempBusLine.contains(busStations)) {
                busStations = "换乘站：" + busStations;
            }else{
                busStations = "起点站：" + busStations;
            }
            // Zero walking distance means the step starts at the station, so only the station and
            // the line to take are shown. Otherwise the walk comes first, and a step with no line
            // name is the final walk to the destination.
            if (distance == 0) {
                ((StepViewHolder) viewHolder).mText.setText(busStations + "\n" + "乘坐 " + tempBusLine);
            } else {
                if (TextUtils.isEmpty(tempBusLine)) {
                    ((StepViewHolder) viewHolder).mText.setText("步行" + getDistance(distance) + "到达目的地");
                } else {
                    ((StepViewHolder) viewHolder).mText.setText("步行" + getDistance(distance) + "至 " + busStations + "\n" + "乘坐 " + tempBusLine);
                }
            }
            //item点击监听
            ((StepViewHolder) viewHolder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((BusNavigationActivity)mContext). changeRoutes(position);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The step count comes from the bus line list, so the distance and station lists must
            // be at least this long.
            return baseEntity.getBusLineName().size();
        }
        //距离单位转换
        private String getDistance(float distance) {
            // Above 1000 the value is shown in kilometres with one decimal, e.g. 1530 gives 1.5公里.
            // Up to and including 1000 it is truncated to whole metres, e.g. 999.7 gives 999米 and
            // 1000 gives 1000米.
            if (distance > 1000) {
                DecimalFormat decimalFormat = new DecimalFormat("0.0");//保留一位小数
                String aDouble = decimalFormat.format(distance / 1000);
                return aDouble + "公里";
            } else {
                int i = (int) distance;
                return i + "米";
            }
        }
    }
    @Override
    public int getItemCount() {
        return mEntityList.size();
    }

    /**
     * Holds one plan row's views: the plan text, the title and the nested steps list.
     */
    private class PlanViewHolder extends RecyclerView.ViewHolder  {
        private TextView mText;
        private  RecyclerView recyclerView;
        private TextView tv_title;

        public PlanViewHolder(View view) {
            super(view);
            mText =(TextView) view.findViewById(R.id.tv1);
            recyclerView=(RecyclerView) view.findViewById(R.id.recyclerView);
            tv_title=(TextView) view.findViewById(R.id.tv_title);

        }
    }

    private class StepViewHolder extends RecyclerView.ViewHolder  {
        private TextView mText;

        public StepViewHolder(View view) {
            super(view);
            mText =(TextView) view.findViewById(R.id.tv1);
        }
    }
}
