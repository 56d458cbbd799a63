#!/usr/bin/env python3
"""Stands in for the business-card scan service that BusinessCardUtils calls.

Usage: python3 stubs/servers/card_scan_server.py [PORT]   (default 8767, the port of the
business_card_scan_url string in src/main/res/values/strings.xml)

A multipart/form-data POST with a JPEG part and an Authorization header (401 without one). The
image goes to Debian's tesseract-ocr (apt-get install tesseract-ocr); the recognised text is read
line by line: e-mails, phone numbers and web sites by their form, the name from the first line of
two to four words, the job title and company from the other lines. Reply, as BusinessCardUtils
reads it: {firstName, middleName, lastName, jobs: [{company, title}], phones: [{number, type}],
emails: [{address}], websites: [{url}], addresses: [{fullAddress}]}.
"""
import json
import os
import re
import subprocess
import sys
import tempfile
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

EMAIL = re.compile(r"[\w.+-]+@[\w-]+(?:\.[\w-]+)+")
PHONE = re.compile(r"\+?\(?\d[\d ().-]{5,}\d")
WEB = re.compile(r"(?:https?://)?(?:www\.)?[a-z0-9-]+(?:\.[a-z0-9-]+)*\.[a-z]{2,6}(?:/\S*)?", re.I)
LABEL = re.compile(r"^\W*(?:e-?mail|tel|phone|mobile|mob|cell|office|work|fax|web|site|www|[emtfw])\b\W*", re.I)
COMPANY = re.compile(r"\b(?:inc|ltd|llc|corp|corporation|gmbh|co|company|group|labs|studio|agency|bank)\b\.?", re.I)
TITLE = re.compile(r"\b(?:manager|director|engineer|developer|designer|officer|president|founder|"
                   r"consultant|head|lead|ceo|cto|cfo|coo|vp|sales|marketing|partner|owner|analyst)\b", re.I)
NAME = re.compile(r"^[A-Z][\w'.-]*(?: [A-Z][\w'.-]*){1,3}$")
ADDRESS = re.compile(r"\d+.*\b(?:st|street|ave|avenue|rd|road|blvd|lane|ln|way|suite|floor)\b|\d{4,}.*,|,.*\d{4,}", re.I)


def phone_type(line):
    low = line.lower()
    if "fax" in low:
        return "FaxWork"
    if re.search(r"\b(?:mob|mobile|cell|m)\b", low):
        return "Mobile"
    if "home" in low:
        return "Home"
    return "Work"


def parse_text(text):
    card = {"firstName": "", "middleName": "", "lastName": "", "jobs": [], "phones": [],
            "emails": [], "websites": [], "addresses": []}
    rest = []
    for line in (l.strip() for l in text.splitlines()):
        if not line:
            continue
        left = line
        for email in EMAIL.findall(left):
            card["emails"].append({"address": email})
            left = left.replace(email, " ")
        for phone in PHONE.findall(left):
            if len(re.sub(r"\D", "", phone)) >= 7:
                card["phones"].append({"number": phone.strip(), "type": phone_type(line)})
                left = left.replace(phone, " ")
        for url in WEB.findall(left):
            card["websites"].append({"url": url})
            left = left.replace(url, " ")
        left = re.sub(r"\s+", " ", LABEL.sub("", left) if left != line else left).strip(" |,;:")
        if not re.search(r"[A-Za-z]{2}", left):
            continue
        if ADDRESS.search(left):
            card["addresses"].append({"fullAddress": left})
        else:
            rest.append(left)
    name = next((l for l in rest if NAME.match(l) and not COMPANY.search(l) and not TITLE.search(l)), None)
    if name:
        rest.remove(name)
        words = name.split(" ")
        card["firstName"], card["lastName"] = words[0], words[-1]
        card["middleName"] = " ".join(words[1:-1])
    company = next((l for l in rest if COMPANY.search(l)), None)
    title = next((l for l in rest if l != company and TITLE.search(l)), None)
    others = [l for l in rest if l not in (company, title)]
    title = title or (others.pop(0) if others else "")
    company = company or (others.pop(0) if others else "")
    if company or title:
        card["jobs"].append({"company": company, "title": title})
    return card


def image_of(body, content_type):
    boundary = re.search(r"boundary=\"?([^\";]+)", content_type or "")
    if not boundary:
        return None
    for part in body.split(b"--" + boundary.group(1).encode()):
        head, sep, data = part.partition(b"\r\n\r\n")
        if sep and b"filename=" in head:
            return data[:-2] if data.endswith(b"\r\n") else data
    return None


def recognise(image):
    with tempfile.NamedTemporaryFile(suffix=".jpg", delete=False) as f:
        f.write(image)
    try:
        return subprocess.run(["tesseract", f.name, "stdout"], capture_output=True, text=True, check=True).stdout
    finally:
        os.unlink(f.name)


class Handler(BaseHTTPRequestHandler):
    def reply(self, code, answer):
        data = json.dumps(answer).encode("utf-8")
        self.send_response(code)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_POST(self):
        body = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        if not self.headers.get("Authorization"):
            return self.reply(401, {"error": "no Authorization header"})
        image = image_of(body, self.headers.get("Content-Type"))
        if not image:
            return self.reply(400, {"error": "no image part"})
        try:
            text = recognise(image)
        except (OSError, subprocess.CalledProcessError) as error:
            return self.reply(500, {"error": "tesseract failed: %s" % error})
        self.reply(200, parse_text(text))

    def log_message(self, fmt, *args):
        sys.stderr.write("card-scan: " + fmt % args + "\n")


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8767
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print("card scan server on port %d" % port, flush=True)
    server.serve_forever()
