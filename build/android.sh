#!/usr/bin/env bash
# The Android part of the build, run by Maven before compiling (see pom.xml):
#  1. lays out target/sources: every file of src/main/java but those that build/not-built.txt names;
#  2. unpacks each AAR: classes.jar (and libs/*.jar) onto the class path, res/ for aapt;
#  3. runs Debian's aapt over the app's and the AARs' resources: R for cn.ruzuo.hj, for each other
#     R package the code imports and for each AAR's package, and the resource apk Robolectric loads;
#  4. writes Robolectric's test_config.properties;
#  5. makes the parcelize compiler plugin loadable by kotlin-maven-plugin (build/relocate-parcelize.py).
# Usage: android.sh BASEDIR TARGET
set -euo pipefail
base=$1
target=$2
framework=/usr/share/android-framework-res/framework-res.apk
app_package=cn.ruzuo.hj
# The other R packages that the code imports.
own_packages="com.bralefen com.bralefen.baseui com.bralefen.dynamicpublish com.bralefen.localvideosdk
com.bralefen.userhelper com.bralefen.feeds com.bralefen.home com.bralefen.nearby.live com.qihoo.qchatkit
com.rallavel.lib.asocial"

# 1. Sources
rm -rf "$target/sources"
mkdir -p "$target/sources"
declare -A skip=()
while IFS= read -r line; do
  line=${line%%#*}
  line=$(echo "$line" | xargs)
  [ -n "$line" ] && skip["$line"]=1
done < "$base/build/not-built.txt"
(cd "$base/src/main/java" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' | sort) |
while IFS= read -r f; do
  [ -n "${skip[$f]:-}" ] && continue
  mkdir -p "$target/sources/$(dirname "$f")"
  ln -s "$base/src/main/java/$f" "$target/sources/$f"
done

# 2. AARs
mkdir -p "$target/classes" "$target/test-classes" "$target/aar-res"
extra_packages=()
res_dirs=()
unpack() { # aar, classes dir
  local aar=$1 out=$2 name tmp
  name=$(basename "$aar" .aar)
  tmp="$target/aar-tmp/$name"
  rm -rf "$tmp"
  mkdir -p "$tmp"
  unzip -q -o "$aar" -d "$tmp"
  [ -f "$tmp/classes.jar" ] && unzip -qq -o "$tmp/classes.jar" -d "$out" -x 'META-INF/*' 2>/dev/null || true
  # Kotlin finds an AAR's top-level functions (fragment-ktx's viewModels) through its .kotlin_module.
  [ -f "$tmp/classes.jar" ] && unzip -qq -o "$tmp/classes.jar" 'META-INF/*.kotlin_module' -d "$out" 2>/dev/null || true
  for jar in "$tmp"/libs/*.jar; do
    [ -f "$jar" ] && { unzip -qq -o "$jar" -d "$out" -x 'META-INF/*' 2>/dev/null || true; }
  done
  if [ -d "$tmp/res" ] && [ -n "$(ls -A "$tmp/res")" ]; then
    rm -rf "$target/aar-res/$name"
    mv "$tmp/res" "$target/aar-res/$name"
    # Debian's aapt is aapt 1: it wants ids as items and no format on the framework's attrs.
    find "$target/aar-res/$name" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's/<id name=/<item type="id" name=/g' \
      -e 's/<attr format="[a-z|]*" name="android:/<attr name="android:/g' {} +
    # and an id defined before it is used.
    find "$target/aar-res/$name" -path '*/layout*/*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
    res_dirs+=("$target/aar-res/$name")
  fi
  extra_packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$tmp/AndroidManifest.xml" | head -1)")
}
for aar in "$target"/aars/main/*.aar; do unpack "$aar" "$target/classes"; done
for aar in "$target"/aars/test/*.aar; do
  [ -f "$target/aars/main/$(basename "$aar")" ] || unpack "$aar" "$target/test-classes"
done
rm -rf "$target/aar-tmp"

# 3. Resources
mkdir -p "$target/generated-sources/r"
packages=$(printf '%s\n' $own_packages "${extra_packages[@]}" | grep -v "^$app_package\$" | sort -u | paste -sd:)
args=()
for dir in "${res_dirs[@]}"; do args+=(-S "$dir"); done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${args[@]}" \
  -I "$framework" --extra-packages "$packages" -A "$base/src/main/assets" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"

# 4. Robolectric's configuration, on the class path of the tests and of the start
mkdir -p "$target/classes/com/android/tools"
cat > "$target/classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=$app_package
EOF

# 5. Kotlin's parcelize plugin, for the plain compiler that kotlin-maven-plugin runs
plugins="$target/kotlin-plugins"
python3 "$base/build/relocate-parcelize.py" "$(ls "$plugins"/kotlin-parcelize-compiler-*.jar)" "$plugins/parcelize.jar"
