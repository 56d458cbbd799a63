#!/usr/bin/env python3
# Stand-in for the app's frames server (the Retrofit base url, res/values/strings.xml
# frames_server_url): serves the RSS feed file the app downloads, GET /thebiz/rss/<name>, and the
# pictures the feed names, from the files/ folder next to this script. Nothing else is served.
#
# Start: python3 stubs/rss-server/rss_server.py [port]     (port 8766 unless given)
import http.server
import os
import sys

ROOT = os.path.join(os.path.dirname(os.path.abspath(__file__)), "files")
PREFIX = "/thebiz/rss/"
TYPES = {".xml": "application/rss+xml", ".png": "image/png", ".jpg": "image/jpeg"}


class Handler(http.server.BaseHTTPRequestHandler):
    def do_GET(self):
        path = self.path.split("?", 1)[0]
        name = path[len(PREFIX):] if path.startswith(PREFIX) else ""
        file = os.path.join(ROOT, name)
        if not name or "/" in name or name.startswith(".") or not os.path.isfile(file):
            self.send_error(404)
            return
        with open(file, "rb") as f:
            body = f.read()
        self.send_response(200)
        self.send_header("Content-Type", TYPES.get(os.path.splitext(name)[1], "application/octet-stream"))
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8766
    server = http.server.ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print("RSS feed server on http://127.0.0.1:%d%s" % (port, PREFIX), flush=True)
    server.serve_forever()
