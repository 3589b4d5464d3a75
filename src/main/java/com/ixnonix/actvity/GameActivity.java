/*
 * Shows a user's growth points as a progress bar and a background picture, and lets the user
 * exchange points for phone credit. On create it requests the point count through BaseConfig, and
 * the answer comes back through setPoint. setPoint either shows the points or, for result 4001,
 * shows zero progress and a notice. Tapping the background at 100 or more points opens a confirm
 * dialog for 10 or 20 yuan of credit; confirming sends an exchange request, and on success
 * setExchange subtracts the cost locally and redraws. Both requests use the one Volley queue
 * created in load.
 */
package com.ixnonix.actvity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.ixnonix.bean.GroupFlowerBean;
import com.ixnonix.imgutils.MyProgressBar;
import com.ixnonix.utils.BaseConfig;
import com.ixnonix.utils.ConfigControl;
import com.ixnonix.utils.Utils;
import com.lanratra.android.family.util.CustomDialog;
import com.renrentong.R;

import java.io.IOException;
import java.io.InputStream;

public class GameActivity extends Activity {
	private Context context = this;
	private MyProgressBar progressBar;
	private ImageView bg;
	/**
	 * Null until the server answers, so taps on the background before then do nothing.
	 */
	private Integer point;
	private RequestQueue queue;
	private CustomDialog dialog;
	InputStream is;
	/**
	 * Credit amount chosen in the confirm dialog and sent with the exchange request.
	 */
	private long num;
	private int drawableId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view);
		num = 0L;
		initView();
		load();
	}

	private void load() {
		queue = Volley.newRequestQueue(context);
		BaseConfig.getTeacherActivityNum(context, queue);
	}

	private void initView() {
		progressBar = (MyProgressBar) findViewById(R.id.progressBar);
		bg = (ImageView) findViewById(R.id.bg);
		bg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 100 to 199 points offers 10 yuan, and 200 or more offers 20; for example, 150
				// points offers 10.
				if (point != null && point >= 100) {
					if (point >= 100 && point < 200) {
						dialog("确定兑换10元话费吗？");
					} else if (point >= 200) {
						dialog("确定兑换20元话费吗？");
					}
				}
			}
		});
	}

	/**
	 * Builds a new dialog on each call, and the message text also selects the mode. Only text
	 * containing the exchange prompt shows the cancel button and sends a request on confirm. Any
	 * other text is a plain notice that the confirm button closes. The amount is read back from
	 * the text: "10元" gives 10 and "20元" gives 20.
	 */
	private void dialog(String message) {
		dialog = new CustomDialog(context, R.style.cDialog);
		dialog.setContentView(R.layout.dialog_exit);
		Button bt_exit_determine = (Button) dialog
				.findViewById(R.id.bt_exit_determine);
		Button bt_exit_cancel = (Button) dialog
				.findViewById(R.id.bt_exit_cancel);
		bt_exit_cancel.setText("取消");
		bt_exit_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		bt_exit_cancel.setVisibility(View.GONE);
		if(message.contains("确定兑换")){
			bt_exit_cancel.setVisibility(View.VISIBLE);
		}
		TextView tv_exit_dialogcontent = (TextView) dialog
				.findViewById(R.id.tv_exit_dialogcontent);
		tv_exit_dialogcontent.setText(message);
		bt_exit_determine.setText("确认");
		bt_exit_determine.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(message.contains("确定兑换")){
					if(message.contains("10元")){
						num = 10;
					}else if(message.contains("20元")){
						num = 20;
					}else{
						num =0;
					}
					// point is sent unchanged; the new balance is computed only in setExchange,
					// once the server reports success.
					BaseConfig.setTeacherActivityNum(context, queue, num, point);
				}
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private void setMyDialog() {
		MyDialog builder = new MyDialog(context, R.style.GameDialog);
		builder.show();
	}

	public void setImgOnClick(View view) {
		Utils.startActivity(context, ParentGameIntioduceActivity.class);
	}

	/**
	 * The point value is parsed as a Double and truncated, so 150.0 becomes 150. Result codes
	 * other than 0 and 4001 leave the screen unchanged.
	 */
	public void setPoint(GroupFlowerBean gfb) {
		int result = gfb.getResult();
		ConfigControl.setConfigControl(context, gfb.getDescription());
		if (result == 0) {
			Double d = Double.parseDouble(gfb.getData().get("point").toString());
			point = d.intValue();
			showImgView(point);
		} else if (result == 4001) {
			setPointLose();
		}
	}

	/**
	 * On result 0, cost as passed by the caller is taken off the local points, so a cost of 20 on
	 * 230 points leaves 210. The bar and picture are redrawn before the success notice appears.
	 */
	public void setExchange(GroupFlowerBean gfb, Integer cost) {
		int result = gfb.getResult();
		ConfigControl.setConfigControl(context, gfb.getDescription());
		if (result == 0) {
			point = point - cost;
			showImgView(point);
			dialog("兑换成功！7天内会有专人与您联系，请保持电话畅通。");
		} else {
			Toast.makeText(context, gfb.getDescription(), Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Zero or null points leave the bar and picture unchanged. The picture is chosen by band: up
	 * to 33, up to 66, up to 99, exactly 100, up to 133, up to 166, up to 199, and above 199. For
	 * example, 120 falls in the 133 band. RGB_565 uses two bytes per pixel instead of the four of
	 * ARGB_8888.
	 */
	private void showImgView(Integer point) {
		if (point != null && point > 0) {
			progressBar.setProgress(point);
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inPreferredConfig = Bitmap.Config.RGB_565;
			opt.inPurgeable = true;
			opt.inInputShareable = true;
			if (point <= 33) {
				is = this.getResources().openRawResource(R.drawable.activity_33);
			} else if (point <= 66) {
				is = this.getResources().openRawResource(R.drawable.activity_66);
			} else if (point <= 99) {
				is = this.getResources().openRawResource(R.drawable.activity_99);
			} else if (point == 100) {
				is = this.getResources().openRawResource(
						R.drawable.activity_100);
			} else if (point <= 133) {
				is = this.getResources().openRawResource(
						R.drawable.activity_133);
			} else if (point <= 166) {
				is = this.getResources().openRawResource(
						R.drawable.activity_166);
			} else if (point <= 199) {
				is = this.getResources().openRawResource(
						R.drawable.activity_199);
			} else if (point > 199) {
				is = this.getResources().openRawResource(
						R.drawable.activity_200);
			}
			// The raw stream is decoded once and closed straight after, while the bitmap stays in
			// use as the background.
			Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			BitmapDrawable bmpDraw = new BitmapDrawable(getResources(), bitmap);
			bg.setBackgroundDrawable(bmpDraw);
		}
	}

	/**
	 * Sets progress to 0 and shows a notice. The notice text has no exchange prompt, so the dialog
	 * shows no cancel button and confirming sends nothing.
	 */
	public void setPointLose() {
		progressBar.setProgress(0);
		drawableId = R.drawable.activity_null;
		dialog("您还未获得任何成长值");
	}

	/**
	 * Dialog with a fixed size taken from the screen, closed by its guanbi button. It inflates its
	 * layout with the outer activity's context field.
	 */
	public class MyDialog extends Dialog {

		public MyDialog(Context context, int theme) {
			super(context, theme);
		}

		public MyDialog(Context context) {
			super(context);
		}

		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			View view = LayoutInflater.from(context).inflate(
					R.layout.game_view_dialog, null);
			setContentView(view);
			ViewGroup.LayoutParams lp = view.getLayoutParams();
			// Integer division happens before multiplying; a 1080×1920 px screen gives 1080/4*3 =
			// 810 wide and 1920/7*5 = 274*5 = 1370 high.
			lp.width = Utils.getScreenWidthPX(context) / 4 * 3;
			lp.height = Utils.getScreenHighPX(context) / 7 * 5;
			ImageButton ib = (ImageButton) findViewById(R.id.guanbi);
			ib.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					cancel();
				}
			});
		}
	}
}
