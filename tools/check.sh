#!/usr/bin/env bash
# Compiles the given source files (and what they reference) the way Maven would, in a private
# build folder, to see whether they can leave the compiler's excludes: tools/check.sh FILE...
# BUILD_DIR picks the folder (default target-check); REGEN=1 remakes R after resource changes.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
dir=${BUILD_DIR:-$root/target-check}
cd "$root"
if [ ! -f "$dir/cp.txt" ] || [ "${REGEN:-0}" = 1 ]; then
  mvn -B -q -o generate-sources dependency:build-classpath -DbuildDir="$dir" -Dmdep.outputFile="$dir/cp.txt" >&2
fi
rm -rf "$dir/check"; mkdir -p "$dir/check"
javac -nowarn -proc:none -encoding UTF-8 --release 17 -d "$dir/check" \
  -cp "$dir/classes:$(cat "$dir/cp.txt")" \
  -sourcepath "src/main/java:stubs/java:$dir/generated-sources/r" "$@" 2>&1 | grep -v '^Note:' || true
