#!/usr/bin/env python3
# Stand-in for the promo server that MainActivity2 posts to (www/app_beauty.php, form field pid):
# answers any POST with {"app_list": [...]} read from the JSON file given (that object as is).
# Usage: python3 stubs/promo-server/server.py <apps.json> [port]   (binds 127.0.0.1, port 8089)
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        self.rfile.read(int(self.headers.get("Content-Length") or 0))
        with open(sys.argv[1], "rb") as f:
            body = f.read()
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.end_headers()
        self.wfile.write(body)


port = int(sys.argv[2]) if len(sys.argv) > 2 else 8089
server = HTTPServer(("127.0.0.1", port), Handler)
print("promo stand-in on http://127.0.0.1:%d/ serving %s" % (port, sys.argv[1]), flush=True)
server.serve_forever()
