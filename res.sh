#!/bin/bash
# Build step (mvn generate-sources): unpacks the AAR dependencies into target/classes, pins the original
# resource ids, makes R and the resource APK with Debian's aapt, and relocates the Kotlin Android Extensions
# compiler plugin for kotlin-maven-plugin.
set -euo pipefail
cd "$(dirname "$0")"
T=target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar-x $T/classes $T/generated-sources/r $T/test-classes/com/android/tools

# 1. AARs: classes to target/classes, res/ patched for aapt v1
res=() pkgs=()
for aar in $T/aar/*.aar; do
  d=$T/aar-x/$(basename "$aar" .aar)
  if [ ! -d "$d" ]; then
    unzip -qo "$aar" -d "$d"
    # libraries still built on the support library get its AndroidX names
    if [ -f "$d/classes.jar" ] && unzip -p "$d/classes.jar" | grep -aE 'android/support/v4/(view|app|content)/' >/dev/null; then
      java -cp "$T/tools/jarjar.jar:$T/tools/asm.jar:$T/tools/asm-commons.jar" org.pantsbuild.jarjar.Main \
        process jetify.rules "$d/classes.jar" "$d/classes-x.jar" && mv "$d/classes-x.jar" "$d/classes.jar"
    fi
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes -x 'META-INF/MANIFEST.MF'
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes -x 'META-INF/MANIFEST.MF'; done
    if [ -d "$d/res" ]; then
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
      find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
    fi
  fi
  if [ -d "$d/res" ] || [ -f "$d/R.txt" ]; then
    [ -d "$d/res" ] && res+=(-S "$d/res")
    pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done

# 2. The app's res plus the pins of the original id tables (src/main/java/**/R$<type>.java)
rm -rf $T/res && cp -r src/main/res $T/res
python3 - <<'EOF'
import glob, re
pub, decl = [], []
for f in glob.glob('src/main/java/**/R$*.java', recursive=True):
    t = f.split('R$')[1][:-5]
    for name, v in re.findall(r'(\w+)\s*=\s*(\d+);', open(f).read()):
        pub.append('<public type="%s" name="%s" id="0x%x"/>' % (t, name, int(v)))
        if t == 'id':
            decl.append('<item type="id" name="%s"/>' % name)
open('target/res/values/pinned.xml', 'w').write('<resources>\n%s\n</resources>\n' % '\n'.join(decl + pub))
EOF

# 3. framework-res is API 29: a second framework package declares android:lStar (core >= 1.7)
if [ ! -f $T/fwext.apk ]; then
  mkdir -p $T/fwext/res/values
  echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > $T/fwext/AndroidManifest.xml
  echo '<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/></resources>' > $T/fwext/res/values/attrs.xml
  aapt package -f -x -M $T/fwext/AndroidManifest.xml -S $T/fwext/res -I $FW -F $T/fwext.apk 2>/dev/null
fi

extra=$(IFS=:; echo "${pkgs[*]}")
if ! out=$(aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S $T/res "${res[@]}" -A src/main/assets \
    -I $FW -I $T/fwext.apk -J $T/generated-sources/r --extra-packages "$extra" -F $T/app.ap_ 2>&1); then
  echo "$out"; exit 1
fi
echo "$out" | grep -v 'entry count\|beyond type' || true
echo "android_resource_apk=$(pwd)/$T/app.ap_" > $T/test-classes/com/android/tools/test_config.properties

# 4. Kotlin Android Extensions, relocated to the non-embedded compiler's packages
if [ ! -f $T/tools/kae.jar ]; then
  echo 'rule org.jetbrains.kotlin.com.intellij.** com.intellij.@1' > $T/tools/kae.rules
  java -cp "$T/tools/jarjar.jar:$T/tools/asm.jar:$T/tools/asm-commons.jar" org.pantsbuild.jarjar.Main \
    process $T/tools/kae.rules $T/tools/kotlin-android-extensions.jar $T/tools/kae.jar
fi
