#!/usr/bin/env bash
# Starts the app as its users do: the backend stand-in (stubs/backend.py) on 127.0.0.1, url_base
# pointing at it, the launcher activity under Robolectric until MainActivity shows its first
# screen; prints the drawer and the screen's texts and writes target/screen.png.
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -q test -Dtest=RunApp -Dsurefire.failIfNoSpecifiedTests=false
