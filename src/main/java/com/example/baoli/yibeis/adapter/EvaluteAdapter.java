/*
 * Shows product comments as list rows, each with an avatar, nickname, time, text and up to three
 * picture thumbnails. getView reuses a recycled row through the ViewHolder kept in its tag, or
 * else inflates item_evalute. It then picks the avatar source, shows as many picture slots as the
 * comment has pictures (at most three), and sets click listeners on the slots. A tapped slot calls
 * imageBrower, which opens ImagePagerActivity with the comment's whole picture list and the slot
 * index. The Context passed to the constructor is used only to start that activity, while the
 * inflater is built from AppUtils.getContext().
 */
package com.example.baoli.yibeis.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.baoli.yibeis.R;
import com.example.baoli.yibeis.base.MBaseAdapter;
import com.example.baoli.yibeis.bean.Comment1;
import com.example.baoli.yibeis.imagepager.ImagePagerActivity;
import com.example.baoli.yibeis.utils.utils.AppUtils;
import com.example.baoli.yibeis.utils.utils.TimeUtils;
import com.example.baoli.yibeis.weight.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class EvaluteAdapter extends MBaseAdapter<Comment1.ContentEntity> {
    private LayoutInflater inflater;
    private List<Comment1.ContentEntity> datas;
    private Context context;
    private ImageOptions imageOptions;
    /**
     * context must be able to start an activity, because imageBrower calls startActivity on it.
     */
    public EvaluteAdapter(List<Comment1.ContentEntity> datas, Context context) {
        super(datas);
        this.datas = datas;
        this.context = context;
        inflater = LayoutInflater.from(AppUtils.getContext());
        // Shared by the three picture slots; the avatar binding does not use these options.
        imageOptions = new ImageOptions.Builder()
                .setFailureDrawableId(R.mipmap.jiajiazhong)
                .setLoadingDrawableId(R.mipmap.jiajiazhong)
                .build();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Logs a fixed debug message every time a row is bound.
        Log.d("EvaluteAdapter", "fjiesa");
        ViewHondle vh = null;
        if (convertView == null) {
            vh = new ViewHondle();
            convertView = inflater.inflate(R.layout.item_evalute, parent, false);
            vh.imageView01 = (ImageView) convertView.findViewById(R.id.iv_item_evalute1);
            vh.imageView02 = (ImageView) convertView.findViewById(R.id.iv_item_evalute2);
            vh.imageView03 = (ImageView) convertView.findViewById(R.id.iv_item_evalute3);
            vh.rl01 = (LinearLayout) convertView.findViewById(R.id.iv_item_evalutell01);
            vh.rl02 = (LinearLayout) convertView.findViewById(R.id.iv_item_evalutell02);
            vh.rl03 = (LinearLayout) convertView.findViewById(R.id.iv_item_evalutell03);
            vh.rlpic = (LinearLayout) convertView.findViewById(R.id.rl_evalte_pic);
            vh.nickName = (TextView) convertView.findViewById(R.id.tv_number);
            vh.cicleImage = (CircleImageView) convertView.findViewById(R.id.cus_civlogin_head);
            vh.time = (TextView) convertView.findViewById(R.id.tv_evalute_time);
            vh.textEvalute = (TextView) convertView.findViewById(R.id.tv_evalute01);
            convertView.setTag(vh);
        } else {
            vh = (ViewHondle) convertView.getTag();
        }
        // A comment without an avatar URL shows the default head, not a recycled row's image.
        if(datas.get(position).getHeadImg() != null){
            // "@60h" is appended to the avatar URL, while the comment pictures get "@200h".
            x.image().bind(vh.cicleImage,datas.get(position).getHeadImg() + "@60h");

        }else {
            vh.cicleImage.setImageResource(R.mipmap.personal_center);
        }
      // A null or empty picture list hides the whole picture strip. The slots keep whatever
      // visibility a recycled row left them in, but they are hidden inside the strip.
      if(datas.get(position).getPictures() == null || datas.get(position).getPictures().size() == 0){
            vh.rlpic.setVisibility(View.GONE);
      }else {
          // With one picture the other two slots are set INVISIBLE rather than GONE, so the first
          // slot keeps its width.
          if (datas.get(position).getPictures().size() == 1) {
              // Each branch sets the strip visible again, because a recycled row may have left it
              // GONE.
              vh.rlpic.setVisibility(View.VISIBLE);
              vh.rl01.setVisibility(View.VISIBLE);
              vh.rl02.setVisibility(View.VISIBLE);
              vh.rl03.setVisibility(View.VISIBLE);
              // The three calls above make every slot visible first, and these two then turn slots
              // two and three INVISIBLE, so the final state depends on this order.
              vh.rl02.setVisibility(View.INVISIBLE);
              vh.rl03.setVisibility(View.INVISIBLE);
              vh.imageView01.setVisibility(View.VISIBLE);
              vh.imageView02.setVisibility(View.INVISIBLE);
              vh.imageView03.setVisibility(View.INVISIBLE);
              x.image().bind(vh.imageView01,datas.get(position).getPictures().get(0)+"@200h",imageOptions);

          } else if (datas.get(position).getPictures().size() == 2) {
              vh.rlpic.setVisibility(View.VISIBLE);
              vh.rl01.setVisibility(View.VISIBLE);
              vh.rl02.setVisibility(View.VISIBLE);
              vh.rl03.setVisibility(View.VISIBLE);
              vh.rl03.setVisibility(View.INVISIBLE);
              vh.imageView01.setVisibility(View.VISIBLE);
              vh.imageView02.setVisibility(View.VISIBLE);
              vh.imageView03.setVisibility(View.INVISIBLE);
              x.image().bind(vh.imageView01,datas.get(position).getPictures().get(0)+"@200h",imageOptions);
              x.image().bind(vh.imageView02,datas.get(position).getPictures().get(1)+"@200h",imageOptions);
          } else if (datas.get(position).getPictures().size() >= 3) {
              vh.rlpic.setVisibility(View.VISIBLE);
              vh.rl01.setVisibility(View.VISIBLE);
              vh.rl02.setVisibility(View.VISIBLE);
              vh.rl03.setVisibility(View.VISIBLE);
              vh.imageView01.setVisibility(View.VISIBLE);
              vh.imageView02.setVisibility(View.VISIBLE);
              vh.imageView03.setVisibility(View.VISIBLE);
              x.image().bind(vh.imageView01,datas.get(position).getPictures().get(0)+"@200h",imageOptions);
              x.image().bind(vh.imageView02,datas.get(position).getPictures().get(1)+"@200h",imageOptions);
              x.image().bind(vh.imageView03,datas.get(position).getPictures().get(2)+"@200h",imageOptions);
          }
      }
        // Listeners are reset on every bind so that a recycled row opens its current comment and
        // not the one it showed before.
        vh.rl01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageBrower(0, datas.get(position).getPictures());
            }
        });
        vh.rl02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The slot index equals the picture index, so the second slot opens the viewer on
                // the second picture.
                imageBrower(1, datas.get(position).getPictures());
            }
        });
        vh.rl03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageBrower(2, datas.get(position).getPictures());
            }
        });
        // crDateTime is in milliseconds and shows as yyyy-MM-dd HH:mm:ss.
        vh.time.setText(TimeUtils.forMatTime(datas.get(position).getCrDateTime()));
        vh.textEvalute.setText(datas.get(position).getContent());
        vh.nickName.setText(datas.get(position).getNickName());
        return convertView;
    }

    /**
     * Copies urls into an ArrayList because the Intent takes the list as a Serializable, which a
     * plain List is not. The copy and the start index go to ImagePagerActivity as the "image_urls"
     * and "image_index" extras.
     */
    protected void imageBrower(int position, List<String> urls) {
        ArrayList<String> imageUrls = new ArrayList<String>();
        for (int i = 0; i < urls.size(); i++) {
            imageUrls.add(urls.get(i));
        }
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", imageUrls);
        intent.putExtra("image_index", position);
        context.startActivity(intent);
    }

    /**
     * rl01 to rl03 are the clickable containers of the three thumbnails, and rlpic is the strip
     * that holds all three.
     */
    class ViewHondle {
        private TextView nickName;
        private ImageView imageView01;
        private ImageView imageView02;
        private ImageView imageView03;
        private LinearLayout rl01;
        private LinearLayout rl02;
        private LinearLayout rl03;
        private LinearLayout rlpic;
        private TextView time;
        private TextView textEvalute;
        private CircleImageView cicleImage;
    }
}
