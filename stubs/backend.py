#!/usr/bin/env python3
"""Stand-in for the app's backend (the config host and the config's urlBackend), which this
machine cannot reach. It serves, from the data files beside it, on 127.0.0.1:

  /json/<name>.json        the app's config (data/<name>.json), its urls pointing back here
  /matches/<ids>           {"events": "<JSON array of the events of those calendar ids>"}
  /metadatas/<ids>         the same, where an id may also be a team's id (its events)
  /metadatas_group/<ids>   {"groupEvents": [one JSON array string per calendar id]}
  /localize                {"strings": [{"original": ..., "translated": ...}]}
  /follows/<name>          {"id": ...}, the backend id of the team of that normalized name
  /logos/<name>.pngg       a placeholder logo for a team of data/teams.json
  /page.html               the web entry's page

Event starts are given in minutes from the time they are served, so a run shows today's live,
upcoming and past events (data/calendars.json: per calendar id its events, each with "minutes"
from now and "today" to keep it within the local day; data/teams.json: per normalized team name
its backend id and shown name). Usage: backend.py [port]; port 0 (the default) takes a free one. It
prints "backend http://127.0.0.1:<port>" once it listens.
"""
import datetime
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import unquote, urlparse

DATA = os.path.join(os.path.dirname(os.path.abspath(__file__)), "data")


def load(name):
    with open(os.path.join(DATA, name), encoding="utf-8") as f:
        return json.load(f)


def start_of(event):
    now = datetime.datetime.now().astimezone()
    start = now + datetime.timedelta(minutes=event["minutes"])
    if event.get("today"):
        midnight = now.replace(hour=0, minute=0, second=0, microsecond=0)
        start = min(max(start, midnight), midnight + datetime.timedelta(hours=23, minutes=59))
    return start.isoformat(timespec="milliseconds")


def events_of(ident):
    """The events of a calendar id, or of the team whose backend id it is."""
    team = next((t["name"] for t in load("teams.json").values() if t["id"] == ident), None)
    return [{
        "summary": event["summary"],
        "start": {"dateTime": start_of(event)},
        "organizer": {"email": "%s_%s_%%%s#calendar.example" % (calendar["country"], cid, calendar["name"])},
    } for cid, calendar in load("calendars.json").items() for event in calendar["events"]
        if cid == ident or team in [side.split(" (")[0] for side in event["summary"].split("@")]]


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        parts = [unquote(p) for p in urlparse(self.path).path.split("/") if p]
        base = "http://%s:%d" % self.server.server_address[:2]
        head, arg = (parts[0] if parts else ""), ("/".join(parts[1:]))
        ids = [i for i in arg.split(",") if i]
        if head == "json" and arg.endswith(".json") and os.path.isfile(os.path.join(DATA, os.path.basename(arg))):
            config = json.dumps(load(os.path.basename(arg))).replace("{base}", base)
            return self.send(200, config)
        if head in ("matches", "metadatas") and ids:
            return self.send(200, json.dumps({"events": json.dumps([e for i in ids for e in events_of(i)])}))
        if head == "metadatas_group" and ids:
            return self.send(200, json.dumps({"groupEvents": [json.dumps(events_of(i)) for i in ids]}))
        if head == "localize":
            return self.send(200, json.dumps(load("localize.json")))
        team = load("teams.json").get(arg) if head == "follows" else None
        if team:
            return self.send(200, json.dumps({"id": team["id"]}))
        if head == "logos" and arg.endswith(".pngg") and arg[:-len(".pngg")] in load("teams.json"):
            with open(os.path.join(DATA, "logo.png"), "rb") as f:
                return self.send(200, f.read(), "image/png")
        if head == "page.html":
            with open(os.path.join(DATA, "page.html"), "rb") as f:
                return self.send(200, f.read(), "text/html; charset=utf-8")
        self.send(404, json.dumps({"error": "not found: " + self.path}))

    def send(self, code, body, kind="application/json; charset=utf-8"):
        body = body.encode("utf-8") if isinstance(body, str) else body
        self.send_response(code)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def log_message(self, fmt, *args):
        sys.stderr.write("backend: %s\n" % (fmt % args))


if __name__ == "__main__":
    server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1]) if len(sys.argv) > 1 else 0), Handler)
    print("backend http://127.0.0.1:%d" % server.server_address[1], flush=True)
    server.serve_forever()
