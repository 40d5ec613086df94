#!/usr/bin/env bash
# Rewrites the pom's lists of files that don't compile yet: compiles every .java under src/main/java and
# stubs/ (then src/test/java against them), drops the files with errors, and repeats until what is left compiles.
set -eu
cd "$(git rev-parse --show-toplevel)"
work=$(mktemp -d)
trap 'rm -rf "$work"' EXIT
mvn -q -B dependency:build-classpath -Dmdep.outputFile="$work/cp" >/dev/null
fixpoint() { # $1 file list, $2 class path; leaves the dropped files in $1.out
  : > "$1.out"
  while [ -s "$1" ]; do
    rm -rf "$work/classes"
    javac -encoding UTF-8 -nowarn -proc:full -implicit:none -XDshould-stop.ifError=FLOW -Xmaxerrs 100000 \
      -d "$work/classes" -cp "$2" @"$1" > "$work/log" 2>&1 || true
    grep -oE '^[^ ]+\.java:[0-9]+: error:' "$work/log" | sed 's/:[0-9]*: error://' | sort -u > "$work/bad"
    [ -s "$work/bad" ] || break
    comm -23 "$1" "$work/bad" > "$work/next"; cat "$work/bad" >> "$1.out"; mv "$work/next" "$1"
  done
}
find src/main/java stubs -name '*.java' ! -name '*.[0-9].java' | sort > "$work/main"
fixpoint "$work/main" "$(cat "$work/cp")"
mv "$work/classes" "$work/main-classes"
find src/test/java -name '*.java' 2>/dev/null | sort > "$work/test"
fixpoint "$work/test" "$work/main-classes:$(cat "$work/cp")"
echo "main compiles: $(wc -l < "$work/main") files, left out: $(sort -u "$work/main.out" | wc -l);" \
     "tests compile: $(wc -l < "$work/test"), left out: $(sort -u "$work/test.out" | wc -l)"
sort -u "$work/main.out" | sed -E 's#^(src/main/java|stubs)/#            <exclude>#; s#$#</exclude>#' > "$work/ex"
sort -u "$work/test.out" | sed -E 's#^src/test/java/#            <testExclude>#; s#$#</testExclude>#' > "$work/tex"
python3 - "$work/ex" "$work/tex" <<'PY'
import re, sys
ex, tex = open(sys.argv[1]).read(), open(sys.argv[2]).read()
pom = open("pom.xml").read()
pom = re.sub(r"(<!-- EXCLUDES -->\n)(.*?)(          </excludes>)", lambda m: m.group(1) + ex + m.group(3), pom, flags=re.S)
pom = re.sub(r"(<!-- TEST EXCLUDES -->\n)(.*?)(          </testExcludes>)", lambda m: m.group(1) + tex + m.group(3), pom, flags=re.S)
open("pom.xml", "w").write(pom)
PY
