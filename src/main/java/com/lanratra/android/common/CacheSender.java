/*
 * Sends posts and announcements in the background. The posting screens put request events on the
 * default EventBus, and the one registered instance handles each on an EventBus background thread.
 * Each handler builds a JSON body from the cached item, embeds its photos as base64 and POSTs it
 * with the session token from StaticData. A post reports back as EventUpLoadDialog text and goes
 * to the class circle on success; an announcement reports back as an EventCacheAnnouncementRes.
 * start must run before any request is posted, which MyKidApplication.onCreate does.
 */
package com.lanratra.android.common;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.ixnonix.actvity.GroupActivity2;
import com.ixnonix.utils.BaseConfig;
import com.ixnonix.utils.StaticData;
import com.lanratra.android.common.event.EventCacheAnnouncementReq;
import com.lanratra.android.common.event.EventCacheAnnouncementRes;
import com.lanratra.android.common.event.EventCacheTopicGroupReq;
import com.lanratra.android.common.persist.CacheAnnouncement;
import com.lanratra.android.common.persist.CacheTopic;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.family.event.EventUpLoadDialog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

/**
 * 发帖与发布公告：在后台线程把两个发送页面的请求事件连同图片发给服务器，并把结果发回页面。
 */
public class CacheSender
{
	/**
	 * The registered instance, replaced on every start so EventBus holds at most one of these.
	 */
	private static CacheSender current;

	private MyKidApplication application;

	private CacheSender(MyKidApplication application)
	{
		this.application = application;
	}

	/** 注册到 EventBus，先注销之前的实例；context 为应用本身 */
	public static void start(Context context)
	{
		EventBus bus = EventBus.getDefault();
		if (current != null)
		{
			bus.unregister(current);
		}
		// The cast means context must be the MyKidApplication; any other Context throws
		// ClassCastException.
		current = new CacheSender((MyKidApplication) context);
		bus.register(current);
	}

	/** 班级圈发帖，进度和结果以 EventUpLoadDialog 显示 */
	public void onEventBackgroundThread(EventCacheTopicGroupReq req)
	{
		// EventBus runs onEventBackgroundThread methods off the main thread, so the blocking file
		// and network I/O below is allowed; results reach screens only through posted events.
		EventBus bus = EventBus.getDefault();
		bus.post(new EventUpLoadDialog("正在发帖..."));
		CacheTopic topic = req.getTopic();
		JsonObject body = new JsonObject();
		body.addProperty("groupId", topic.getGroupId());
		body.addProperty("holderId", topic.getHolderId());
		body.addProperty("eventId", topic.getEventId());
		body.addProperty("createDate", topic.getCreateDate());
		body.addProperty("content", topic.getTopicContent());
		try
		{
			// Photos are read before sending, so a file that can't be read ends in the same
			// network-error message as a failed connection.
			body.add("photos", photos(topic.getTopicPhotos()));
			JsonObject res = send(BaseConfig.TOPICS_IP, body);
			// A result of 0 means success; any other value shows the server's description.
			if (res.get("result").getAsInt() == 0)
			{
				bus.post(new EventUpLoadDialog("发帖成功"));
				// Selected images and the draft are cleared only on success, so a failed post
				// keeps them for a retry.
				application.clearSysImgs();
				application.clearPostContent();
				// 回到班级圈，CLEAR_TOP 关闭其上的发帖页面
				Intent intent = new Intent(application, GroupActivity2.class);
				intent.putExtra("position", 1);
				// NEW_TASK is needed because the activity is started from the application context,
				// not from an activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				application.startActivity(intent);
			}
			else
			{
				bus.post(new EventUpLoadDialog("发帖失败：" + res.get("description").getAsString()));
			}
		}
		catch (IOException e)
		{
			bus.post(new EventUpLoadDialog("发帖失败，网络错误"));
		}
	}

	/** 发布公告，结果以 EventCacheAnnouncementRes 返回（1 为成功） */
	public void onEventBackgroundThread(EventCacheAnnouncementReq req)
	{
		// Unlike the post handler, this posts no progress text; the announcement screen waits for
		// the result event.
		CacheAnnouncement announ = req.getCacheAnnouncement();
		JsonObject body = new JsonObject();
		body.addProperty("schoolId", announ.getSchoolId());
		JsonArray groups = new JsonArray();
		// recvgroupids must be non-null; an empty array sends an empty JSON list.
		for (long id : announ.getRecvgroupids())
		{
			groups.add(id);
		}
		body.add("recvgroupids", groups);
		body.addProperty("holderId", announ.getHolderId());
		body.addProperty("eventId", announ.getEventId());
		body.addProperty("title", announ.getAnnounTitle());
		body.addProperty("content", announ.getAnnounContent());
		body.addProperty("announType", announ.getAnnounType());
		body.addProperty("type", announ.getType());
		// readertype comes from StaticData rather than the announcement, so the screen must set it
		// before posting.
		body.addProperty("readertype", StaticData.readertype);
		// 只有教育局选择学校，其他身份为空列表
		JsonArray schools = new JsonArray();
		if (announ.getIdLists() != null)
		{
			for (Long id : announ.getIdLists())
			{
				schools.add(id);
			}
		}
		body.add("idLists", schools);
		body.addProperty("createDate", announ.getCreateDate());
		EventCacheAnnouncementRes answer;
		try
		{
			body.add("photos", photos(announ.getAnnounPhotos()));
			JsonObject res = send(BaseConfig.ANNOUNCEMENTS_IP, body);
			String description = res.get("description").getAsString();
			// Server result 0 maps to resultCode 1 and anything else to 0, e.g. result 3 gives 0
			// with the server's description; -1 is kept for I/O failure.
			answer = new EventCacheAnnouncementRes(res.get("result").getAsInt() == 0 ? 1 : 0, description);
		}
		catch (IOException e)
		{
			answer = new EventCacheAnnouncementRes(-1, "发布失败，网络错误");
		}
		// Posted on both the success and I/O-failure paths, so the screen gets exactly one answer
		// per request.
		EventBus.getDefault().post(answer);
	}

	/** 图片：文件名和 base64 内容 */
	private JsonArray photos(List<String> paths) throws IOException
	{
		// Each file is read whole into memory and base64-encoded without line breaks, so the JSON
		// string has no newlines; base64 is about 4/3 the file size, e.g. 3 MB becomes about 4 MB.
		// Order follows the path list, and an empty list gives [].
		JsonArray photos = new JsonArray();
		for (String path : paths)
		{
			File file = new File(path);
			JsonObject photo = new JsonObject();
			photo.addProperty("name", file.getName());
			photo.addProperty("data", Base64.encodeToString(Files.readAllBytes(file.toPath()), Base64.NO_WRAP));
			photos.add(photo);
		}
		return photos;
	}

	/** POST JSON 到 StaticData.BASE_URL + path，返回服务器的 JSON */
	private JsonObject send(String path, JsonObject body) throws IOException
	{
		// The path is appended as-is, relying on BASE_URL's trailing slash.
		HttpURLConnection conn = (HttpURLConnection) new URL(StaticData.BASE_URL + path).openConnection();
		try
		{
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			// 15 s to connect and 30 s per read; a timeout arrives as IOException and becomes the
			// network-error result.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setRequestProperty("Authorization", "Token" + StaticData.token);
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			// Closing the output ends the request body before the reply is read.
			out.close();
			// getInputStream throws IOException for HTTP error statuses, so a 4xx or 5xx reply is
			// reported as a network error without reading its body.
			Reader in = new InputStreamReader(conn.getInputStream(), "UTF-8");
			try
			{
				return JsonParser.parseReader(in).getAsJsonObject();
			}
			finally
			{
				in.close();
			}
		}
		catch (JsonParseException e)
		{
			// 回答读不完整或不是 JSON，按网络错误处理
			throw new IOException(e);
		}
		finally
		{
			// Runs on every path, including parse failures, so the connection is always released.
			conn.disconnect();
		}
	}
}
