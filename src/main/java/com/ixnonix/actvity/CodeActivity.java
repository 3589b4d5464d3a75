/*
 * Screen where the user types an invitation code and submits it through BaseConfig with the
 * inherited request queue. The response comes back through setCodeBean. On success, the school id,
 * school name and class list from the response go into StaticData and the kid registration screen
 * opens. Otherwise the server's description is shown as a toast, and in both cases the progress
 * dialog is closed at the end.
 */
package com.ixnonix.actvity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ixnonix.bean.ClassBean;
import com.ixnonix.bean.CodeBean;
import com.ixnonix.main.activity.BaseActivity;
import com.ixnonix.utils.BaseConfig;
import com.ixnonix.utils.ConfigControl;
import com.ixnonix.utils.StaticData;
import com.ixnonix.utils.Utils;
import com.renrentong.R;

import java.util.List;
import java.util.Map;

public class CodeActivity extends BaseActivity {
	private Context context = this;
	private EditText code_edt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.code_layout_view);
		SetTitle("邀请码");
		initView();
	}

	private void initView() {
		code_edt = (EditText) findViewById(R.id.code_edt);
	}

	/**
	 * Bound as a click handler that takes a View. Input made only of whitespace is empty after
	 * trim, so it shows the prompt toast and sends nothing.
	 */
	public void commit(View view) {
		String code = code_edt.getText().toString().trim();
		if (Utils.isNotEmpty(code)) {
			BaseConfig.setVerificateInviCodeRequest(context, queue, code);
		} else {
			showToast(context, "请输入邀请码");
		}
	}

	/**
	 * Cancels the previous toast first, so quick successive messages replace each other instead of
	 * queuing.
	 */
	public void showToast(Context context, String text) {
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * Success is decided by the description containing the success word, not by the result code.
	 * The result code is only handed to ConfigControl.
	 */
	public void setCodeBean(CodeBean codeBean) {
		ConfigControl.setConfigControl(context, codeBean.getResult());
		if (codeBean != null&&codeBean.getDescription().contains("成功")) {
			Map<String, Object> maps = codeBean.getData();
			String schoolname = String.valueOf(maps.get("schoolname"));
			String schoolid = String.valueOf(maps.get("schoolid"));
			List<Map<String, String>> classList = (List<Map<String, String>>) maps
					.get("classeslist");
			// The id is parsed as a double and then narrowed, which accepts numbers that arrive in
			// decimal form; for example "12.0" becomes 12.
			if(Utils.isNotEmpty(schoolid)){
				Double school_id = Double.parseDouble(schoolid);
				StaticData.school_id = school_id.longValue();
			}
			if(Utils.isNotEmpty(schoolname)){
				StaticData.school_name = schoolname;
			}
			// The class list is replaced only when the response holds at least one class. An empty
			// or absent list leaves the previous StaticData.classList in place.
			if (classList != null && classList.size() > 0) {
				StaticData.classList.clear();
				for (Map<String, String> map : classList) {
					ClassBean classBean = new ClassBean();
					String classId = String.valueOf(map.get("classid"));
					String className = String.valueOf(map.get("classname"));
					classBean.setClassId(classId);
					classBean.setClassName(className);
					StaticData.classList.add(classBean);
				}
			}
			Utils.startActivity(context, KidRegisterActivity.class);
		} else {
			showToast(context, codeBean.getDescription());
		}
		BaseConfig.cancelDialog();
	}
}
