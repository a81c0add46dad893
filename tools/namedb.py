#!/usr/bin/env python3
"""Builds the name database from tools/namedb.sql and writes it as the raw pieces
src/main/res/raw/one_name_super1..16, which Utilities.CopyDB joins in that order.
Usage, from the repository root: python3 tools/namedb.py"""
import os, sqlite3, tempfile

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
PIECES = 16
with tempfile.TemporaryDirectory() as tmp:
    path = os.path.join(tmp, "one_name")
    db = sqlite3.connect(path)
    with open(os.path.join(root, "tools", "namedb.sql"), encoding="utf-8") as f:
        db.executescript(f.read())
    db.commit()
    db.execute("VACUUM")
    db.close()
    data = open(path, "rb").read()
size = -(-len(data) // PIECES)
for i in range(PIECES):
    with open(os.path.join(root, "src/main/res/raw", "one_name_super%d" % (i + 1)), "wb") as f:
        f.write(data[i * size:(i + 1) * size])
print("%d bytes in %d pieces" % (len(data), PIECES))
