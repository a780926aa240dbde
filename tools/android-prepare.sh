#!/bin/bash
# Build step run by Maven (generate-sources): puts the unpacked AARs' classes into target/classes,
# runs aapt over src/main/res and the AARs' res to write and compile R and target/resources.ap_, and
# writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$(realpath --relative-to=. "${1:-target}")
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
RES=(-S src/main/res)
rm -rf $T/aar && mkdir -p $T/aar
for a in $T/aar-files/*.aar; do n=$(basename "$a" .aar); mkdir -p "$T/aar/$n" && unzip -qo "$a" -d "$T/aar/$n"; done
PKGS=()
for d in $T/aar/*/; do
  [ -f "$d/classes.jar" ] && (cd $T/classes && unzip -qo "$OLDPWD/$d/classes.jar" -x 'META-INF/*' 2>/dev/null || true)
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && (cd $T/classes && unzip -qo "$OLDPWD/$j" -x 'META-INF/*'); done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES+=(-S "$d/res")
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
# androidx.test:monitor (an AAR that Robolectric brings) goes on the test class path
M=$(find ~/.m2/repository/androidx/test/monitor -name '*.aar' 2>/dev/null | sort | tail -1)
if [ -n "$M" ]; then
  rm -rf $T/monitor && mkdir -p $T/monitor && (cd $T/monitor && unzip -qo "$M" classes.jar)
  (cd $T/test-classes && unzip -qo ../monitor/classes.jar -x 'META-INF/*')
fi
EXTRA=$(IFS=:; echo "${PKGS[*]}")
# The app's assets (src/main/assets) go into the resource APK, where Robolectric's AssetManager reads them
ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${RES[@]}" "${ASSETS[@]}" \
  ${EXTRA:+--extra-packages "$EXTRA"} -I $FW -J $T/generated-sources/r -F $T/resources.ap_
# R is compiled here, not as a source root: the first commit's src/main/java/com/lorbeto/R.java
# copy is excluded by name, and that pattern would also exclude the generated one. Being newer, the
# class files win over that copy on javac's source path.
find $T/generated-sources/r -name '*.java' > $T/r-sources.txt
# The app's classes hold R's values inlined: when R changes, they are all compiled again.
SUM=$(cat $(sort $T/r-sources.txt) | md5sum)
if [ "$SUM" != "$(cat $T/r-sum.txt 2>/dev/null)" ]; then
  rm -rf $T/classes/com/lorbeto $T/test-classes/com/lorbeto
  echo "$SUM" > $T/r-sum.txt
fi
javac -nowarn -encoding UTF-8 --release 17 -d $T/classes @$T/r-sources.txt
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.lorbeto
P
