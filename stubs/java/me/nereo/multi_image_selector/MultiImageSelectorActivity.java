package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Stand-in for the outside library me.nereo.multi_image_selector (no registry serves it) that the
 * posting screens call: lists the images in the shared Pictures folder, ticks the default list,
 * lets at most max_select_count be ticked and returns the ticked paths under EXTRA_RESULT.
 * The camera is a device and is not rebuilt: show_camera is read and ignored. Both callers ask
 * for MODE_MULTI, the only mode offered.
 */
public class MultiImageSelectorActivity extends Activity
{
	public static final String EXTRA_SHOW_CAMERA = "show_camera";
	public static final String EXTRA_SELECT_COUNT = "max_select_count";
	/**
	 * Never read here, unlike the library, where single mode returns one path right after a tap;
	 * that mode is not offered.
	 */
	public static final String EXTRA_SELECT_MODE = "select_count_mode";
	public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
	public static final String EXTRA_RESULT = "select_result";
	public static final int MODE_MULTI = 1;

	private ArrayList<String> paths = new ArrayList<String>();
	private ListView listView;
	private Button done;
	private int maxCount;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		intent.getBooleanExtra(EXTRA_SHOW_CAMERA, false); // 无相机，忽略
		maxCount = intent.getIntExtra(EXTRA_SELECT_COUNT, 9);

		// Only files directly in the shared Pictures folder with an image extension are listed;
		// the library instead reads images from the device's media store across all folders.
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		File[] files = dir.listFiles();
		if (files != null)
		{
			Arrays.sort(files);
			for (File f : files)
			{
				if (f.isFile() && f.getName().toLowerCase().matches(".*\\.(png|jpg|jpeg|gif|webp)"))
				{
					paths.add(f.getAbsolutePath());
				}
			}
		}
		ArrayList<String> names = new ArrayList<String>();
		for (String p : paths)
		{
			names.add(new File(p).getName());
		}

		listView = new ListView(this);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
		ArrayList<String> defaults = intent.getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
		if (defaults != null)
		{
			for (String p : defaults)
			{
				int i = paths.indexOf(p);
				if (i >= 0)
				{
					listView.setItemChecked(i, true);
				}
			}
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				if (listView.getCheckedItemCount() > maxCount)
				{
					listView.setItemChecked(position, false);
					Toast.makeText(MultiImageSelectorActivity.this, "最多选择" + maxCount + "张图片",
							Toast.LENGTH_SHORT).show();
				}
				showCount();
			}
		});

		done = new Button(this);
		done.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ArrayList<String> result = new ArrayList<String>();
				SparseBooleanArray checked = listView.getCheckedItemPositions();
				for (int i = 0; i < paths.size(); i++)
				{
					if (checked.get(i))
					{
						result.add(paths.get(i));
					}
				}
				Intent data = new Intent();
				data.putStringArrayListExtra(EXTRA_RESULT, result);
				setResult(RESULT_OK, data);
				finish();
			}
		});
		showCount();

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		layout.addView(done, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		setContentView(layout);
	}

	private void showCount()
	{
		done.setText("完成(" + listView.getCheckedItemCount() + "/" + maxCount + ")");
	}
}
