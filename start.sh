#!/usr/bin/env bash
# Starts the app in its host (Robolectric) and performs the given taps in order.
# Usage: ./start.sh [--backend-down] [--screen FILE] [TAP ...]
# A tap is a view id name or a visible text, or one of: back, up, rotate, alarm, token-refresh,
# backend:up, backend:down. The screen is written to target/screen.png unless --screen says.
set -euo pipefail
cd "$(dirname "$0")"
backend=up
screen=target/screen.png
taps=()
while [ $# -gt 0 ]; do
    case "$1" in
        --backend-down) backend=down ;;
        --screen) screen="$2"; shift ;;
        *) taps+=("$1") ;;
    esac
    shift
done
joined=$(IFS='|'; echo "${taps[*]:-}")
mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false \
    -Dstart.backend="$backend" -Dstart.screen="$screen" -Dstart.taps="$joined" 2>&1 \
    | grep -E '^(tap|tap failed|activity|title|text|toast|sent to another app|notification|log|screen): |ERROR|FAIL|Exception' || true
