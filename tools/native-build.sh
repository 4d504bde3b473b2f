#!/usr/bin/env bash
# Builds the stand-ins of the app's native libraries (stubs/native/*.c) into <out dir>, which
# the tests and the start example put on java.library.path. Needs gcc and a JDK with jni.h.
# Usage: native-build.sh <basedir> <out dir> <java home>
set -euo pipefail
BASEDIR=$1 OUT=$2 JHOME=$3
mkdir -p "$OUT"
for c in "$BASEDIR"/stubs/native/*.c; do
  name=$(basename "$c" .c)
  gcc -shared -fPIC -O2 -I"$JHOME/include" -I"$JHOME/include/linux" "$c" -o "$OUT/lib$name.so"
done
