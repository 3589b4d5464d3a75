"""A small stand-in for the school server the app talks to, which cannot be had.

Serves the addresses of the app's BaseConfig and its posting pipeline (see the protocol in the
project's spec) from the records of a JSON data file, keeping every change in memory since start.
Run: python3 stubs/server.py DATA.json [--port N]   (default port 8089, bound to 127.0.0.1)
"""
import argparse
import base64
import json
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

PAGE = 15
INFO = {"student": ["id", "name", "gender", "idNumber", "state", "eduCard", "birthday", "telnumber", "email"]}
INFO["teacher"] = INFO["student"] + ["company", "school", "entrytime", "tsubjects", "city", "area"]
DB = {}
LOCK = threading.Lock()


def ok(data, desc="成功"):
	return 0, desc, data


def person(kind, key, value):
	for p in DB["people"]:
		if p["kind"] == kind and str(p.get(key)) == value:
			return p
	return None


def invite(user, q):
	inv = DB["invites"].get(q.get("code", ""))
	if inv is None:
		return 1, "邀请码不存在", None
	school = next(s for s in DB["schools"] if s["id"] == inv["schoolId"])
	classes = [{"classid": str(c["id"]), "classname": c["name"]} for c in inv["classes"]]
	return ok({"schoolid": school["id"], "schoolname": school["name"], "classeslist": classes})


def growth(user, q):
	if user.get("points") is None:
		return 4001, "您还未获得任何成长值", None
	return ok({"point": user["points"]})


def exchange(user, q):
	yuan = q.get("yuan", "")
	if yuan not in ("10", "20"):
		return 4003, "兑换金额有误", None
	cost = int(yuan) * 10
	if (user.get("points") or 0) < cost:
		return 4002, "成长值不足", None
	user["points"] -= cost
	return ok({"point": user["points"]}, "兑换成功")


def notices(user, q):
	mine = [n for n in DB["notices"] if n["idNumber"] == q.get("idNumber")]
	mine.sort(key=lambda n: (n["date"], n["id"]), reverse=True)
	page = int(q.get("currPage") or 1)
	rows = mine[(page - 1) * PAGE:page * PAGE]
	return ok([{k: n[k] for k in ("id", "title", "date", "meg", "read")} for n in rows])


def notice_read(user, q):
	for n in DB["notices"]:
		if str(n["id"]) == q.get("nid"):
			n["read"] = True
			return ok({k: n[k] for k in ("id", "title", "date", "meg", "read")})
	return 1, "通知不存在", None


def info(kind):
	def handle(user, q):
		p = person(kind, "idNumber", q.get("idNumber"))
		if p is None or not p.get("filled"):
			return 2, "未找到基本信息", None
		return ok({kind: {f: p.get(f, "") for f in INFO[kind]}})
	return handle


def education(kind):
	def handle(user, q):
		if "uid" in q:
			p = person(kind, "id", q["uid"])
			if p is None:
				return 3, "未找到此人", None
			p.update({k: v for k, v in q.items() if k != "uid"})
			p["filled"] = True
			return ok(None)
		p = person(kind, "idNumber", q.get("idNumber"))
		if p is None:
			return 3, "未找到此人", None
		return ok({kind: {"id": p["id"], "idNumber": p["idNumber"]}})
	return handle


def subjects(user, q):
	return ok(list(DB["subjects"]))


def schools(user, q):
	return ok([s["name"] for s in DB["schools"] if s["city"] == q.get("city") and s["area"] == q.get("area")])


def edu_schools(user, q):
	return ok([{"id": s["id"], "name": s["name"]} for s in DB["schools"]])


def photos(body):
	"""The photos as {name, size}, or None when one's data is not base64."""
	out = []
	for ph in body.get("photos") or []:
		try:
			raw = base64.b64decode("".join(str(ph.get("data", "")).split()), validate=True)
		except ValueError:
			return None
		out.append({"name": ph.get("name"), "size": len(raw)})
	return out


def store(kind, user, body, pics, desc):
	rec = {k: v for k, v in body.items() if k != "photos"}
	rec.update({"id": len(DB[kind]) + 1, "holderId": user["id"], "photos": pics})
	DB[kind].append(rec)
	return ok({"id": rec["id"]}, desc)


def post_topic(user, body):
	if not str(body.get("content") or "").strip() and not body.get("photos"):
		return 5, "帖子内容为空", None
	pics = photos(body)
	if pics is None:
		return 6, "图片错误", None
	return store("topics", user, body, pics, "发帖成功")


def post_announcement(user, body):
	if user["type"] == "parent":
		return 8, "无发布权限", None
	if not str(body.get("title") or "").strip():
		return 5, "标题为空", None
	if len(body.get("photos") or []) > 4:
		return 7, "图片超过4张", None
	pics = photos(body)
	if pics is None:
		return 6, "图片错误", None
	return store("announcements", user, body, pics, "发布成功")


def listing(kind):
	return lambda user, q: ok(list(DB[kind]))


ROUTES = {
	("GET", "api/invite"): invite,
	("GET", "api/growth"): growth,
	("GET", "api/growth/exchange"): exchange,
	("GET", "api/notices"): notices,
	("GET", "api/notice/read"): notice_read,
	("GET", "api/info/student"): info("student"),
	("GET", "api/info/teacher"): info("teacher"),
	("GET", "api/education/student"): education("student"),
	("GET", "api/education/teacher"): education("teacher"),
	("GET", "api/subjects"): subjects,
	("GET", "api/schools"): schools,
	("GET", "api/edu/schools"): edu_schools,
	("GET", "api/topics"): listing("topics"),
	("GET", "api/announcements"): listing("announcements"),
	("POST", "api/topics"): post_topic,
	("POST", "api/announcements"): post_announcement,
}


class Handler(BaseHTTPRequestHandler):
	def do_GET(self):
		self.answer("GET")

	def do_POST(self):
		self.answer("POST")

	def answer(self, method):
		url = urlsplit(self.path)
		route = ROUTES.get((method, url.path.strip("/")))
		if route is None:
			return self.send(404, 404, "地址不存在", None)
		token = self.headers.get("Authorization", "")
		token = token[5:] if token.startswith("Token") else token
		with LOCK:
			user = next((u for u in DB["users"] if u["token"] == token), None)
			if user is None:
				return self.send(200, 401, "登录失效，请重新登录", None)
			if method == "POST":
				size = int(self.headers.get("Content-Length") or 0)
				arg = json.loads(self.rfile.read(size).decode("utf-8") or "{}")
			else:
				arg = {k: v[-1] for k, v in parse_qs(url.query, keep_blank_values=True, encoding="utf-8").items()}
			result, desc, data = route(user, arg)
		self.send(200, result, desc, data)

	def send(self, status, result, desc, data):
		body = json.dumps({"result": result, "description": desc, "data": data}, ensure_ascii=False).encode("utf-8")
		self.send_response(status)
		self.send_header("Content-Type", "application/json; charset=utf-8")
		self.send_header("Content-Length", str(len(body)))
		self.end_headers()
		self.wfile.write(body)

	def log_message(self, fmt, *args):
		pass


def main():
	ap = argparse.ArgumentParser()
	ap.add_argument("data")
	ap.add_argument("--port", type=int, default=8089)
	a = ap.parse_args()
	with open(a.data, encoding="utf-8") as f:
		DB.update(json.load(f))
	for k in ("users", "people", "notices", "schools", "subjects", "topics", "announcements"):
		DB.setdefault(k, [])
	DB.setdefault("invites", {})
	server = ThreadingHTTPServer(("127.0.0.1", a.port), Handler)
	print("listening on 127.0.0.1:%d" % server.server_address[1])
	sys.stdout.flush()
	server.serve_forever()


if __name__ == "__main__":
	main()
