#!/usr/bin/env bash
# Build step run by Maven at generate-sources (pom.xml): unpacks the AARs that
# dependency:copy-dependencies put in target/aars-main and target/aars-test, puts their
# classes on the class path (test-only ones into target/test-aar-classes), and links the app's
# res/ with every library's res through Debian's aapt v1 into target/resources.ap_, writing
# R.java for the app and for each library package into target/generated-sources/r.
set -euo pipefail
framework=$1
t=target
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/test-aar-classes" "$t/generated-sources/r"

for scope in main test; do
  dest=$t/classes; [ $scope = test ] && dest=$t/test-aar-classes
  for f in "$t/aars-$scope"/*.aar; do
    n=$(basename "$f" .aar)
    [ -d "$t/aar/$n" ] && continue
    unzip -qo "$f" -d "$t/aar/$n"
    for j in "$t/aar/$n/classes.jar" "$t/aar/$n"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$dest" -x 'META-INF/*'
    done
  done
done

# aapt v1 reads neither <id name=".."/> nor format= on android: attrs in declare-styleable,
# and wants @+id/ where a library layout names an id it does not declare.
find "$t/aar" -path '*/res/values*' -name '*.xml' -exec sed -i -E \
  -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
  -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' \
  -e 's#<attr format="[^"]*"\s+(name="android:[^"]*")#<attr \1#g' {} +
find "$t/aar" -path '*/res/layout*' -name '*.xml' -exec sed -i -e 's#="@id/#="@+id/#g' {} +

# a library before the libraries it depends on
first="material zxing-android-embedded fab preference appcompat appcompat-resources"
res=(-S src/main/res)
for n in $first; do res+=(-S "$(ls -d "$t"/aar/"$n"-[0-9]*/res)"); done
packages=()
for d in "$t"/aar/*/; do
  n=$(basename "$d"); name=${n%%-[0-9]*}
  [[ " $first " == *" $name "* ]] || { [ -d "$d/res" ] && res+=(-S "$d/res"); }
  if [ -s "$d/R.txt" ]; then
    packages+=("$(sed -n -E 's/.*package="([^"]*)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I "$framework" -J "$t/generated-sources/r" -F "$t/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
