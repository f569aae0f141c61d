#!/bin/bash
# Unzips the AARs that maven-dependency-plugin copied to target/aar (and target/aar-test), then runs
# Debian's aapt (v1) once over the app's res/ and every AAR's res/ to produce
#   target/generated-sources/aapt/**/R.java  (app package + one R per AAR package, same ids)
#   target/resources.ap_                      (compiled resources + manifest, for Robolectric)
# usage: tools/aapt.sh <basedir> [framework: an .apk such as Debian's framework-res.apk, or an android-all .jar] [extra R packages, a:b:c]
# needs: aapt, unzip, python3 (apt-get install aapt android-framework-res unzip python3)
set -euo pipefail
B=$(cd "$1" && pwd); T="$B/target"
FW="${2:-/usr/share/android-framework-res/framework-res.apk}"
GEN="$T/generated-sources/aapt"; RES="$T/aar-res"
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res unzip" >&2; exit 1; }
# A framework given as a jar (org.robolectric:android-all) is cut down to resources.arsc + manifest,
# which is all aapt -I reads (the whole 130 MB jar works too, but takes ~10 s longer).
if [[ "$FW" == *.jar ]]; then
  mkdir -p "$T/fw"
  python3 - "$FW" "$T/fw/framework.apk" <<'PY'
import sys, zipfile
with zipfile.ZipFile(sys.argv[1]) as src, zipfile.ZipFile(sys.argv[2], 'w', zipfile.ZIP_STORED) as dst:
    for n in ('resources.arsc', 'AndroidManifest.xml'):
        dst.writestr(n, src.read(n))
PY
  FW="$T/fw/framework.apk"
fi
for dir in "$T/aar" "$T/aar-test"; do
  [ -d "$dir" ] || continue
  for f in "$dir"/*.aar; do
    [ -e "$f" ] || continue
    d="${f%.aar}"; rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$f" -d "$d"
  done
done
rm -rf "$RES" "$GEN" "$T"/filter-res.txt* "$T/assets"; mkdir -p "$RES" "$GEN" "$T/assets"
[ -d "$B/src/main/assets" ] && cp -r "$B/src/main/assets/." "$T/assets/"
APP_PKG=$(grep -o 'package="[^"]*"' "$B/src/main/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
S_ARGS=(); PKGS=()
for d in "$T"/aar/*/; do
  d="${d%/}"; n=$(basename "$d")
  [ -f "$d/AndroidManifest.xml" ] || continue
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  # an R class for this package only if the AAR's bytecode uses one (each R holds every id: ~45k lines)
  if [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ] && [ -f "$d/classes.jar" ] && python3 - "$d/classes.jar" "$pkg" <<'PY'
import sys, zipfile
needle = (sys.argv[2].replace('.', '/') + '/R$').encode()
with zipfile.ZipFile(sys.argv[1]) as z:
    sys.exit(0 if any(needle in z.read(n) for n in z.namelist() if n.endswith('.class')) else 1)
PY
  then PKGS+=("$pkg"); fi
  # the AARs' assets (e.g. libphonenumber's metadata) are packaged with the app's own (src/main/assets)
  if [ -d "$d/assets" ]; then cp -r "$d/assets/." "$T/assets/"; fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    cp -r "$d/res" "$RES/$n"; S_ARGS+=(-S "$RES/$n")
  fi
done
# rewrite what aapt v1 can't compile (macros, <id/>, framework attrs newer than $FW): tools/filter-res.py
[ "${AAPT_NO_FILTER:-}" = 1 ] || python3 "$B/tools/filter-res.py" "$FW" "$RES" "$T/filter-res.txt"
IFS=: read -ra OWN <<< "${3:-}"
EXTRA=$(printf '%s\n' "${PKGS[@]}" "${OWN[@]}" | grep -v '^$' | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-crunch \
  -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" "${S_ARGS[@]}" \
  -A "$T/assets" -I "$FW" --extra-packages "$EXTRA" -J "$GEN" -F "$T/resources.ap_"
# framework attrs that $FW lacks but library bytecode indexes (see filter-res.py, item 7)
if [ -s "$T/filter-res.txt.missing-styleables" ]; then
  while read -r styleable attr; do
    find "$GEN" -name R.java -exec sed -i -E \
      "s/(public static( final)? int ${styleable}_fwMissing_${attr} ?= ?([0-9]+);)/\1 public static\2 int ${styleable}_android_${attr}=\3;/" {} +
  done < "$T/filter-res.txt.missing-styleables"
fi
echo "aapt: $(find "$GEN" -name R.java | wc -l) R.java files, $((${#S_ARGS[@]}/2)) AAR res dirs, framework $FW"
