#!/bin/bash
# Unpacks the AARs that Maven resolved onto the class paths and runs Debian's aapt once:
# it makes R (for the app and for each library package) and the resources apk that Robolectric loads.
set -e
cd "$(dirname "$0")/.."
T=${1:-target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aars $T/classes $T/test-classes $T/generated-sources/aapt
main=$(tr ':' '\n' < $T/aars-main.txt; echo)
all=$(tr ':' '\n' < $T/aars-test.txt; echo)
res_args=()
packages=(com.nf.android.common com.baidu.ocr.ui butterknife com.handmark.pulltorefresh.library)
for aar in $all; do
  [ -f "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir=$T/aars/$name
  dest=$T/test-classes
  if grep -qxF "$aar" <<< "$main"; then dest=$T/classes; fi
  if [ ! -d "$dir" ]; then
    unzip -q -o "$aar" -d "$dir"
    if [ -d "$dir/res" ]; then
      # aapt v1 rejects a few newer constructs: rewrite them in the unpacked copy
      find "$dir/res" -name '*.xml' -exec perl -0pi -e '
        s/(<attr name="android:[^"]*") format="[^"]*"/$1/g;
        s/<id name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g;
        s/"\@id\//"\@+id\//g' {} +
    fi
  fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qq -o "$jar" -d "$dest" -x 'META-INF/*' 2>/dev/null || true
  done
  if [ "$dest" = "$T/classes" ]; then
    pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$pkg" ] && packages+=("$pkg")
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FRAMEWORK \
  -S src/main/res "${res_args[@]}" $([ -d src/main/assets ] && echo -A src/main/assets) --extra-packages "$extra" \
  -J $T/generated-sources/aapt -F $T/resources.ap_
