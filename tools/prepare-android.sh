#!/usr/bin/env bash
# Android build step that Maven lacks, run by the pom in generate-sources:
# unpacks every AAR that maven-dependency-plugin copied to target/aars (main) and target/test-aars
# (tests), puts their classes.jar and libs/*.jar on the class path (target/classes or
# target/test-classes), then links src/main/res with each AAR's res through Debian's aapt into the
# R classes (target/generated-sources/r) and target/resources.ap_, which Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

extract() { # unzip that accepts an archive with nothing to extract (exit 11)
  unzip -qo "$@" || [ $? -eq 11 ]
}
unpack() { # $1: folder of copied AARs, $2: where their classes go
  for aar in "$1"/*/*.aar; do
    [ -e "$aar" ] || continue
    local d=$T/aar/$(basename "$aar" .aar)
    [ -f "$d/.done" ] && continue
    mkdir -p "$d" "$2"
    extract "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do [ -e "$jar" ] && extract "$jar" -d "$2"; done
    if [ -d "$d/res" ]; then
      # Mends for Debian's aapt (API 29), which stops on a few newer resource forms.
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's/<id name=/<item type="id" name=/g' \
        -e 's/(<attr name="android:[^"]*") format="[^"]*"/\1/g' \
        -e 's/<attr format="[^"]*" (name="android:)/<attr \1/g' \
        -e 's#<dimen name="([^"]*)">([0-9.]+)</dimen>#<item type="dimen" format="float" name="\1">\2</item>#g' {} +
      find "$d/res" -name '*.xml' -not -path '*/values*' -exec sed -i 's/"@id\//"@+id\//g' {} +
    fi
    touch "$d/.done"
  done
}
unpack $T/aars $T/classes
unpack $T/test-aars $T/test-classes

res=(-S src/main/res)
packages=()
for d in $T/aar/*/; do
  [ -d "$d/res" ] && [ -f "$d/R.txt" ] || continue
  [ -s "$d/R.txt" ] || continue
  res+=(-S "$d/res")
  packages+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -n 1 | cut -d'"' -f2)")
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" -J $T/generated-sources/r -F $T/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${packages[*]}" | tr ':' '\n' | sort -u | paste -sd:)"
