#!/usr/bin/env python3
"""Stands in for the business-page server behind the Amplify REST API "BizLinkServer".

Usage: python3 stubs/servers/bizlink_server.py [PORT]   (default 8765, the port of the
"BizLinkServer" endpoint in src/main/res/raw/amplifyconfiguration.json)

One JSON POST on any path: {api_version, app_version, user_id, user_status, timestamp, language,
type, body}; reply {status, result}: 0 ok, 2 item not found, 5 sign in again, 3 bad request.
  generate_config  {user_data, template_id} -> {config}: a JSON text made from user_data
  get_html         {config, template_id}    -> the HTML page of that config
  create_user_page {email, name, config}    -> {url}: the page, served by GET on that url
  set_rc_app_id    {app_id, rc_id}          -> {}
Pages live in memory for the life of the process.
"""
import hashlib
import html
import json
import re
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

TEMPLATES = {str(i) for i in range(1, 10)}
USER_ASSETS = "https://user-assets.example/Dev/"  # base of AssetsUtils' user asset urls
pages = {}
report_ids = {}


class Fail(Exception):
    def __init__(self, status, message):
        super().__init__(message)
        self.status = status


def with_scheme(url):
    return url if re.match(r"^[a-z]+://", url) else "https://" + url


def make_config(user, template_id):
    text = lambda key: (user.get(key) or "").strip()
    name = " ".join(p for p in (text("first_name"), text("last_name")) if p)
    links = []
    if text("email"):
        links.append({"kind": "email", "label": text("email"), "href": "mailto:" + text("email")})
    for kind in ("work_phone", "mobile_phone"):
        if text(kind):
            links.append({"kind": kind, "label": text(kind), "href": "tel:" + re.sub(r"[^\d+]", "", text(kind))})
    for kind in ("linkedin", "website"):
        if text(kind):
            links.append({"kind": kind, "label": text(kind), "href": with_scheme(text(kind))})
    image = text("image")
    if image and not re.match(r"^[a-z]+://", image):
        image = USER_ASSETS + image.split("/", 1)[-1]
    return {"template_id": template_id, "name": name, "title": text("job_title"),
            "company": text("company"), "image": image, "links": links}


def read_config(raw):
    try:
        config = json.loads(raw or "")
    except ValueError:
        raise Fail(3, "config is not JSON")
    if not isinstance(config, dict):
        raise Fail(3, "config is not an object")
    return config


def template_of(template_id, config=None):
    template_id = template_id or (config or {}).get("template_id") or "1"
    if template_id not in TEMPLATES:
        raise Fail(2, "no template " + template_id)
    return template_id


def render(config, template_id):
    e = lambda s: html.escape(str(s or ""))
    parts = ['<!DOCTYPE html><html><head><meta charset="utf-8"><title>%s</title></head>' % e(config.get("name")),
             '<body class="template-%s">' % e(template_id)]
    if config.get("image"):
        parts.append('<img class="photo" src="%s" alt="">' % e(config["image"]))
    parts.append('<h1 class="name">%s</h1>' % e(config.get("name")))
    if config.get("title"):
        parts.append('<p class="title">%s</p>' % e(config["title"]))
    if config.get("company"):
        parts.append('<p class="company">%s</p>' % e(config["company"]))
    parts.append("<ul>")
    for link in config.get("links") or []:
        parts.append('<li class="%s"><a href="%s">%s</a></li>' % (e(link.get("kind")), e(link.get("href")), e(link.get("label"))))
    parts.append("</ul></body></html>")
    return "".join(parts)


def handle(request, host):
    if not request.get("user_id"):
        raise Fail(5, "no user")
    body = request.get("body") or {}
    kind = request.get("type")
    if kind == "generate_config":
        if not isinstance(body.get("user_data"), dict):
            raise Fail(3, "no user_data")
        template_id = template_of(body.get("template_id"))
        return {"config": json.dumps(make_config(body["user_data"], template_id))}
    if kind == "get_html":
        config = read_config(body.get("config"))
        return render(config, template_of(body.get("template_id"), config))
    if kind == "create_user_page":
        config = read_config(body.get("config"))
        if not body.get("email"):
            raise Fail(3, "no email")
        if body.get("name"):
            config["name"] = body["name"]
        slug = re.sub(r"[^a-z0-9]+", "-", (body.get("name") or "card").lower()).strip("-") or "card"
        page_id = "%s-%s" % (slug, hashlib.sha1(body["email"].lower().encode()).hexdigest()[:8])
        pages[page_id] = render(config, template_of(None, config))
        return {"url": "http://%s/p/%s" % (host, page_id)}
    if kind == "set_rc_app_id":
        if not body.get("app_id") or not body.get("rc_id"):
            raise Fail(3, "app_id and rc_id are needed")
        report_ids[body["app_id"]] = body["rc_id"]
        return {}
    raise Fail(3, "unknown type %r" % kind)


class Handler(BaseHTTPRequestHandler):
    def reply(self, code, content_type, text):
        data = text.encode("utf-8")
        self.send_response(code)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_POST(self):
        raw = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        try:
            request = json.loads(raw or b"{}")
            answer = {"status": 0, "result": handle(request, self.headers.get("Host") or "127.0.0.1")}
        except Fail as fail:
            answer = {"status": fail.status, "error": str(fail)}
        except (ValueError, AttributeError) as error:
            answer = {"status": 3, "error": str(error)}
        self.reply(200, "application/json", json.dumps(answer))

    def do_GET(self):
        page = pages.get(self.path.rstrip("/").rsplit("/", 1)[-1]) if self.path.startswith("/p/") else None
        if page is None:
            self.reply(404, "text/plain", "not found")
        else:
            self.reply(200, "text/html; charset=utf-8", page)

    def log_message(self, fmt, *args):
        sys.stderr.write("bizlink: " + fmt % args + "\n")


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print("bizlink server on port %d" % port, flush=True)
    server.serve_forever()
