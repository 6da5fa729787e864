#!/usr/bin/env python3
"""Stand-in for the restaurant's server, which can't be had here.

It answers every url of the app's R.string.url_* (form-encoded POSTs) with the keys that the app
reads. Branches, menu, deals, delivery areas, discount, coupons and notifications come from
data.json beside this file; customers, orders, coupon uses and push tokens are kept in memory
while it runs.

    python3 stubs/server/server.py [port]      (default 8765, the port the app's urls name)
"""
import json
import os
import sys
import threading
from datetime import datetime
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json")) as f:
    DATA = json.load(f)

lock = threading.Lock()
customers = {}      # cust_id -> customer, with its password
orders = []         # stored orders with their items
coupon_uses = {}    # (cust_id, cop_code) -> times used
tokens = []         # registered push tokens


def failed(msg):
    return {"status": "failed", "msg": msg}


def public(customer):
    return {k: customer[k] for k in ("cust_id", "cust_name", "cust_email", "cust_phone")}


def branch_ids():
    return {b["branch_id"] for city in DATA["cities"] for b in city["branches"]}


def all_branches(p):
    return {"version": DATA["version"], "branch_record": DATA["cities"]}


def menu(p):
    return DATA["menu"] if p.get("branch_id") in branch_ids() else []


def product(p):
    for category in DATA["menu"]:
        if category["cat_id"] == p.get("cat_id"):
            return category["products"]
    return []


def discount(p):
    return {"status": "success", "data": DATA["discount"]}


def coupon(p):
    code = p.get("cop_code", "").strip()
    for c in DATA["coupons"]:
        if c["cop_code"].lower() == code.lower() and c["res_id"] == p.get("branch_id"):
            used = coupon_uses.get((p.get("user_id"), c["cop_code"]), 0)
            return {"status": "success", "data": dict(c, used_by_user=str(used))}
    return failed("Invalid coupon code")


def location(p):
    areas = DATA["areas"].get(p.get("branch_id"))
    return {"status": "success", "locations": areas} if areas else failed("No delivery areas")


def checkout(p):
    customer = customers.get(p.get("cust_id"))
    if customer is None:
        return failed("Unknown customer")
    for key in ("user_name", "user_phone", "user_address", "user_area"):
        if not p.get(key, "").strip():
            return failed("Missing " + key)
    try:
        items = json.loads(p.get("items_list", ""))
    except ValueError:
        items = []
    if not items:
        return failed("The cart is empty")
    code = p.get("cop_code")
    if code:
        coupon_uses[(customer["cust_id"], code)] = coupon_uses.get((customer["cust_id"], code), 0) + 1
    order_no = str(1001 + len(orders))
    orders.append({
        "order_id": order_no,
        "cust_id": customer["cust_id"],
        "branch_id": p.get("branch_id"),
        "order_date": datetime.now().strftime("%Y-%m-%d %H:%M"),
        "user_name": p["user_name"], "user_phone": p["user_phone"],
        "user_address": p["user_address"], "user_area": p["user_area"],
        "total_bill": p.get("total_bill", "0"), "discounted_bill": p.get("discounted_bill", "0"),
        "service_charges": p.get("service_charges", "0"), "cop_code": code or "",
        "products_summary": ", ".join(i["item_name"] for i in items),
        "order_items": [{"item_name": i["item_name"], "item_qty": str(i["item_qty"]),
                         "item_total_price": str(i["item_total_price"]),
                         "item_attribute": i.get("item_attribute", "")} for i in items],
    })
    return {"status": "success", "order_no": order_no}


def signup(p):
    email = p.get("cust_email", "").strip().lower()
    if not email or len(p.get("cust_pass", "")) < 6:
        return failed("Email and a password of 6 characters are required")
    if any(c["cust_email"].lower() == email for c in customers.values()):
        return failed("This email is already registered")
    cust_id = str(len(customers) + 1)
    customers[cust_id] = {"cust_id": cust_id, "cust_name": p.get("cust_name", ""),
                          "cust_email": p["cust_email"].strip(), "cust_phone": p.get("cust_phone", ""),
                          "password": p["cust_pass"]}
    return {"status": "success", "profile_data": public(customers[cust_id])}


def signin(p):
    email = p.get("cust_email", "").strip().lower()
    for c in customers.values():
        if c["cust_email"].lower() == email and c["password"] == p.get("cust_pass"):
            return {"status": "success", "profile_data": public(c)}
    return failed("Wrong email or password")


def profile(p):
    c = customers.get(p.get("user_id"))
    if c is None:
        return failed("Unknown customer")
    return {"status": "success", "profile": public(c)}


def update_profile(p):
    c = customers.get(p.get("user_id"))
    if c is None:
        return failed("Unknown customer")
    if "new_password" in p:
        if p.get("old_password") != c["password"]:
            return failed("The old password is wrong")
        if len(p["new_password"]) < 6:
            return failed("The new password is too short")
    if p.get("user_name", "").strip():
        c["cust_name"] = p["user_name"].strip()
    if "user_phone" in p:
        c["cust_phone"] = p["user_phone"]
    if "new_password" in p:
        c["password"] = p["new_password"]
    return {"status": "success", "profile": public(c)}


def order_history(p):
    if p.get("user_id") not in customers:
        return failed("Unknown customer")
    mine = [o for o in orders if o["cust_id"] == p["user_id"]]
    return {"status": "success", "order_data": mine[::-1]}


def notifications(p):
    return {"status": "success", "notifications": DATA["notifications"]}


def fcm_token_register(p):
    token = p.get("fcm_token", "").strip()
    if not token:
        return "failed"
    if token not in tokens:
        tokens.append(token)
    return "success"


ROUTES = {f.__name__: f for f in (all_branches, menu, product, discount, location, checkout, signup,
                                  signin, profile, update_profile, order_history, notifications,
                                  fcm_token_register)}
ROUTES["copoun_code"] = coupon


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        body = self.rfile.read(int(self.headers.get("Content-Length") or 0)).decode("utf-8")
        params = {k: v[0] for k, v in parse_qs(body, keep_blank_values=True).items()}
        route = ROUTES.get(urlparse(self.path).path.strip("/"))
        if route is None:
            self.send_error(404)
            return
        with lock:
            answer = route(params)
        text = answer if isinstance(answer, str) else json.dumps(answer)
        data = text.encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", ("text/plain" if isinstance(answer, str) else "application/json")
                         + "; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def log_message(self, fmt, *args):
        pass


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
    server = ThreadingHTTPServer(("localhost", port), Handler)
    print("serving on", port, flush=True)
    server.serve_forever()
