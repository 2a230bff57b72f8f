#!/usr/bin/env python3
"""Stand-in for the exchange server: the 1C HTTP service "bee-scan_unf/hs/beescan" that the app's
"database exchange" (MainActivity, ExchangeManager, APICall) talks to, which cannot be had here.

A small HTTP server on 127.0.0.1. It answers
    POST <base path>/bee-scan_unf/hs/beescan/goods    body {"page": N}
with 200 and {"goods": [{"code": ..., "name": ..., "sku": ...}, ...]}: the "goods" list read from
the --goods file (JSON, like goods.json beside this file), all of them on page 1 and none on later pages.
The Authorization header must be "Basic " + base64 of "user:password" in UTF-8, as
ExchangeManager.getAuthToken builds it, for the --user and --password given; otherwise it answers
401. Other paths get 404, a body that is not JSON 400. It prints "Listening on http://127.0.0.1:PORT"
once ready (--port 0 lets the system pick the port) and one line per request, e.g.
"POST /bee-scan_unf/hs/beescan/goods page=1 200".

    python3 stubs/exchange-server/exchange_server.py --port 8080 --user admin --password secret \
        --goods stubs/exchange-server/goods.json

Then set the app's exchange settings to server 127.0.0.1, port 8080, user admin, password secret.
It is not part of the app and is not built with it.
"""
import argparse
import base64
import json
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

SERVICE_PATH = "/bee-scan_unf/hs/beescan/goods"


def make_handler(expected_auth, goods):
    class Handler(BaseHTTPRequestHandler):
        def answer(self, code, body=None, page=""):
            data = json.dumps(body, ensure_ascii=False).encode("utf-8") if body is not None else b""
            self.send_response(code)
            if code == 401:
                self.send_header("WWW-Authenticate", 'Basic realm="beescan"')
            self.send_header("Content-Type", "application/json; charset=utf-8")
            self.send_header("Content-Length", str(len(data)))
            self.end_headers()
            self.wfile.write(data)
            print("POST %s%s %d" % (self.path, page, code), flush=True)

        def do_POST(self):
            length = int(self.headers.get("Content-Length") or 0)
            raw = self.rfile.read(length)
            if not self.path.endswith(SERVICE_PATH):
                return self.answer(404)
            if self.headers.get("Authorization") != expected_auth:
                return self.answer(401)
            try:
                page = int(json.loads(raw.decode("utf-8")).get("page", 1))
            except (ValueError, AttributeError):
                return self.answer(400)
            return self.answer(200, {"goods": goods if page == 1 else []}, " page=%d" % page)

        def log_message(self, format, *args):
            pass

    return Handler


def main():
    parser = argparse.ArgumentParser(description="Stand-in for the app's exchange server")
    parser.add_argument("--port", type=int, default=8080)
    parser.add_argument("--user", required=True)
    parser.add_argument("--password", required=True)
    parser.add_argument("--goods", required=True, help='JSON file with {"goods": [{code, name, sku}, ...]}')
    args = parser.parse_args()

    with open(args.goods, encoding="utf-8") as f:
        goods = json.load(f)["goods"]
    credentials = ("%s:%s" % (args.user, args.password)).encode("utf-8")
    expected_auth = "Basic " + base64.b64encode(credentials).decode("ascii")

    server = ThreadingHTTPServer(("127.0.0.1", args.port), make_handler(expected_auth, goods))
    print("Listening on http://127.0.0.1:%d" % server.server_address[1], flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
