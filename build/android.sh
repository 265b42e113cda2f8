#!/usr/bin/env bash
# Android step of the Maven build (exec-maven-plugin runs it in generate-sources).
# In:  target/aars.txt  - the project's AAR files in Maven's order (dependency:build-classpath, includeTypes=aar)
# Out: target/classes/                  library classes (every AAR's classes.jar and libs/*.jar, unzipped)
#      target/generated-sources/r/      R.java for the app and for every library package
#      target/resources.ap_             resources compiled by aapt (Robolectric's android_resource_apk)
#      target/test-classes/com/android/tools/test_config.properties  (Robolectric's build-system API)
# Needs: aapt, android-framework-res and unzip from Debian (apt-get install -y aapt android-framework-res unzip).
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t="${1:-$base/target}"
manifest="$base/src/main/AndroidManifest.xml"
framework=/usr/share/android-framework-res/framework-res.apk   # API 29; aapt can't read android-all
# Packages whose R is hand-written in src/main/java (fixed ids, pinned in res/values/public.xml): no R is generated for them.
handwritten_r="me.dm7.barcodescanner.zxing"

for tool in aapt unzip; do
  command -v "$tool" >/dev/null || { echo "android.sh: $tool missing: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f "$framework" ] || { echo "android.sh: $framework missing: apt-get install -y android-framework-res" >&2; exit 1; }

app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n1)
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/generated-sources/r" "$t/classes" "$t/test-classes/com/android/tools"

res=(-S "$base/src/main/res")      # first -S wins: the app's resources override the libraries'
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
pkgs=()
i=0
IFS=: read -r -a aars < "$t/aars.txt" || true
for aar in "${aars[@]}"; do
  i=$((i + 1))
  d="$t/aar/$(printf %03d "$i")-$(basename "$aar" .aar)"
  mkdir -p "$d"
  unzip -qo "$aar" -d "$d"
  for jar in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$t/classes"
  done
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  case " $app_pkg $handwritten_r " in
    *" $p "*) ;;
    *) pkgs+=("$p") ;;
  esac
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$manifest" -I "$framework" "${res[@]}" "${assets[@]}" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_" \
  --extra-packages "$extra"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$t/resources.ap_
android_custom_package=$app_pkg
PROPS
